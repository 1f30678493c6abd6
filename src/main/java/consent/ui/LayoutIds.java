/*
 * Layout resource ids from R, copied into named constants so the consent code can refer to them in
 * one place. Each constant equals its R.layout id, and by Android convention each id names the
 * layout file with the same snake_case name.
 */
package consent.ui;

import com.mbdiffusion.machineryzone.R;

/** The layouts of the consent screens, from R. */
public final class LayoutIds {
    /**
     * The private constructor leaves the class with no instances; it only holds these static
     * constants.
     */
    private LayoutIds() {
    }

    /**
     * Every constant here is a plain int, so the compiler also accepts one of them where a
     * dimension or other resource id is expected.
     */
    public static final int CONSENT_POPUP = R.layout.consent_popup;

    public static final int RIGHT_ARROW = R.layout.right_arrow;

    public static final int VENDOR_DETAIL = R.layout.vendor_detail;

    /**
     * From here on the names mix camelCase and snake_case as they stand; each still points at the
     * R.layout entry whose name is on the right.
     */
    public static final int additionalDataProcessingDialog = R.layout.additional_data_processing_dialog;

    public static final int bulkAction = R.layout.bulk_action;

    public static final int categoryHeader = R.layout.category_header;

    public static final int category_detail_dialog = R.layout.category_detail_dialog;

    public static final int consentBottomSheet = R.layout.consent_bottom_sheet;

    public static final int consentNoticeDialog = R.layout.consent_notice_dialog;

    public static final int dataProcessing = R.layout.data_processing;

    public static final int dataProcessingDetail = R.layout.data_processing_detail;

    public static final int deviceStorageDisclosure = R.layout.device_storage_disclosure;

    public static final int deviceStorageDisclosureItem = R.layout.device_storage_disclosure_item;

    public static final int didomiItemAppTitle = R.layout.didomi_item_app_title;

    public static final int didomiItemVendorSwitch = R.layout.didomi_item_vendor_switch;

    public static final int fragmentTvPurposeDetail = R.layout.fragment_tv_purpose_detail;

    public static final int fragment_read_more = R.layout.fragment_read_more;

    public static final int fragment_tv_data_processing = R.layout.fragment_tv_data_processing;

    public static final int iabTag = R.layout.iab_tag;

    public static final int itemLayout = R.layout.item_layout;

    public static final int item_title_description = R.layout.item_title_description;

    public static final int layoutViewHolder = R.layout.layout_view_holder;

    public static final int leg_int_item = R.layout.leg_int_item;

    public static final int legalDescription = R.layout.legal_description;

    public static final int linkAction = R.layout.link_action;

    public static final int purposeDetailDialog = R.layout.purpose_detail_dialog;

    public static final int purposeFooter = R.layout.purpose_footer;

    public static final int purposeHeader = R.layout.purpose_header;

    public static final int purposeItem = R.layout.purpose_item;

    public static final int purposeListItem = R.layout.purpose_list_item;

    public static final int purposeToggle = R.layout.purpose_toggle;

    public static final int purposesFragment = R.layout.purposes_fragment;

    public static final int qr_code = R.layout.qr_code;

    public static final int storageDisclosure = R.layout.storage_disclosure;

    public static final int textItem = R.layout.text_item;

    public static final int toggleItem = R.layout.toggle_item;

    public static final int tvVendorDetailsFragment = R.layout.tv_vendor_details_fragment;

    public static final int userInfoDialog = R.layout.user_info_dialog;

    public static final int vendorsBottomSheet = R.layout.vendors_bottom_sheet;

    public static final int vendorsHeader = R.layout.vendors_header;

    /**
     * The static fields are set once, in declaration order, when the class is initialized.
     */
    public static final int vendorsItem = R.layout.vendors_item;
}
