/*
 * Named int constants in two blocks: literal values under letter names, then values copied from
 * the app's and the Material library's generated R id classes. Each copied value sits under the
 * name of the id it copies, except the three bottom-sheet names. The lettered values rise in one
 * run: first every base name, then every 0, 1 and 2 name. Within each group, lowercase a to z come
 * before uppercase A to Z.
 */
package consent.ui;

import com.mbdiffusion.machineryzone.R;

public final class ResourceIds {
	/**
	 * Each lettered field is a static final int with a literal, so javac copies its value into
	 * every class that reads it. After editing a value here, recompile those readers or they keep
	 * the old number. The uppercase base names carry straight on from the lowercase ones:
	 * resourceIdLowerZ is 2131296520 and this is 2131296521.
	 */
	public static final int resourceIdA = 2131296521;

	/**
	 * The uppercase 0 names follow the lowercase 0 names the same way: resourceIdLowerZ0 is
	 * 2131297266 and this is 2131297267. From here the values step by one up to resourceIdH0.
	 */
	public static final int resourceIdA0 = 2131297267;

	/**
	 * Likewise resourceIdLowerZ1 is 2131297545, and this first uppercase 1 value is 2131297546.
	 */
	public static final int resourceIdA1 = 2131297546;

	public static final int resourceIdB = 2131296522;

	public static final int resourceIdB0 = 2131297268;

	public static final int resourceIdB1 = 2131297547;

	/**
	 * resourceIdC skips from resourceIdB's 2131296522 to 2131296524, so neighbouring letters are
	 * not always one apart. Never derive one field from another by adding to it.
	 */
	public static final int resourceIdC = 2131296524;

	public static final int resourceIdC0 = 2131297269;

	public static final int resourceIdC1 = 2131297548;

	public static final int resourceIdD = 2131296525;

	public static final int resourceIdD0 = 2131297270;

	public static final int resourceIdD1 = 2131297549;

	public static final int resourceIdE = 2131296526;

	public static final int resourceIdE0 = 2131297271;

	public static final int resourceIdE1 = 2131297550;

	/**
	 * Gaps can be wide: resourceIdE is 2131296526 and resourceIdF is 2131296579. Across the
	 * lettered names only the rising order holds, not any fixed spacing.
	 */
	public static final int resourceIdF = 2131296579;

	public static final int resourceIdF0 = 2131297272;

	public static final int resourceIdF1 = 2131297551;

	public static final int resourceIdG = 2131296616;

	public static final int resourceIdG0 = 2131297273;

	/**
	 * The uppercase 1 run jumps here from resourceIdF1 at 2131297551 to 2131297786, then rises
	 * mostly by one up to resourceIdZ1.
	 */
	public static final int resourceIdG1 = 2131297786;

	public static final int resourceIdH = 2131296617;

	public static final int resourceIdH0 = 2131297274;

	public static final int resourceIdH1 = 2131297787;

	public static final int resourceIdI = 2131296642;

	/**
	 * After resourceIdH0 at 2131297274 this one is 2131297276, one of two single gaps in the
	 * uppercase 0 run. The other lies between resourceIdV0 and resourceIdW0.
	 */
	public static final int resourceIdI0 = 2131297276;

	public static final int resourceIdI1 = 2131297788;

	public static final int resourceIdJ = 2131296643;

	public static final int resourceIdJ0 = 2131297277;

	public static final int resourceIdJ1 = 2131297789;

	public static final int resourceIdK = 2131296644;

	public static final int resourceIdK0 = 2131297278;

	public static final int resourceIdK1 = 2131297790;

	public static final int resourceIdL = 2131296645;

	public static final int resourceIdL0 = 2131297279;

	/**
	 * resourceIdL1 is 2131297792, one past the 2131297791 that follows resourceIdK1. resourceIdM1
	 * then jumps again to 2131297797.
	 */
	public static final int resourceIdL1 = 2131297792;

	public static final int resourceIdM = 2131296646;

	public static final int resourceIdM0 = 2131297280;

	public static final int resourceIdM1 = 2131297797;

	public static final int resourceIdN = 2131296647;

	public static final int resourceIdN0 = 2131297281;

	public static final int resourceIdN1 = 2131297798;

	public static final int resourceIdO = 2131296648;

	public static final int resourceIdO0 = 2131297282;

	public static final int resourceIdO1 = 2131297799;

	public static final int resourceIdP = 2131296649;

	public static final int resourceIdP0 = 2131297283;

	public static final int resourceIdP1 = 2131297800;

	public static final int resourceIdQ = 2131296675;

	public static final int resourceIdQ0 = 2131297284;

	public static final int resourceIdQ1 = 2131297801;

	/**
	 * From resourceIdR to resourceIdZ the base values step by one, ending at 2131296703. The
	 * lowercase 0 names start one higher.
	 */
	public static final int resourceIdR = 2131296695;

	public static final int resourceIdR0 = 2131297285;

	public static final int resourceIdR1 = 2131297802;

	public static final int resourceIdS = 2131296696;

	public static final int resourceIdS0 = 2131297286;

	public static final int resourceIdS1 = 2131297803;

	public static final int resourceIdT = 2131296697;

	public static final int resourceIdT0 = 2131297287;

	public static final int resourceIdT1 = 2131297804;

	public static final int resourceIdU = 2131296698;

	public static final int resourceIdU0 = 2131297288;

	public static final int resourceIdU1 = 2131297805;

	public static final int resourceIdV = 2131296699;

	public static final int resourceIdV0 = 2131297289;

	public static final int resourceIdV1 = 2131297806;

	public static final int resourceIdW = 2131296700;

	/**
	 * resourceIdW0 is 2131297291, two above resourceIdV0. No lettered name holds 2131297290.
	 */
	public static final int resourceIdW0 = 2131297291;

	public static final int resourceIdW1 = 2131297807;

	public static final int resourceIdX = 2131296701;

	public static final int resourceIdX0 = 2131297292;

	public static final int resourceIdX1 = 2131297808;

	public static final int resourceIdY = 2131296702;

	public static final int resourceIdY0 = 2131297293;

	public static final int resourceIdY1 = 2131297809;

	public static final int resourceIdZ = 2131296703;

	public static final int resourceIdZ0 = 2131297294;

	/**
	 * resourceIdZ1, at 2131297810, is the last uppercase value. resourceIdLowerA2 follows at
	 * 2131297811.
	 */
	public static final int resourceIdZ1 = 2131297810;

	/**
	 * The lowercase base names open the lettered run. At 2131296367 this is the smallest value in
	 * it, and resourceIdLowerZ at 2131296520 sits just below resourceIdA.
	 */
	public static final int resourceIdLowerA = 2131296367;

	/**
	 * Lowercase 0 names start at 2131296704, one above resourceIdZ, the last base value. So every
	 * 0 name is larger than every base name.
	 */
	public static final int resourceIdLowerA0 = 2131296704;

	/**
	 * Lowercase 1 names start at 2131297295, one above resourceIdZ0, the last uppercase 0 value.
	 */
	public static final int resourceIdLowerA1 = 2131297295;

	/**
	 * Only the lowercase letters a to t have a 2 name. The 2 names start at 2131297811 and end
	 * with resourceIdLowerT2 at 2131297850, the largest lettered value.
	 */
	public static final int resourceIdLowerA2 = 2131297811;

	public static final int resourceIdLowerB = 2131296374;

	public static final int resourceIdLowerB0 = 2131296705;

	public static final int resourceIdLowerB1 = 2131297296;

	public static final int resourceIdLowerB2 = 2131297812;

	public static final int resourceIdLowerC = 2131296375;

	public static final int resourceIdLowerC0 = 2131296706;

	public static final int resourceIdLowerC1 = 2131297297;

	public static final int resourceIdLowerC2 = 2131297813;

	public static final int resourceIdLowerD = 2131296377;

	public static final int resourceIdLowerD0 = 2131296707;

	public static final int resourceIdLowerD1 = 2131297298;

	public static final int resourceIdLowerD2 = 2131297814;

	public static final int resourceIdLowerE = 2131296378;

	public static final int resourceIdLowerE0 = 2131296708;

	public static final int resourceIdLowerE1 = 2131297302;

	public static final int resourceIdLowerE2 = 2131297815;

	public static final int resourceIdLowerF = 2131296462;

	public static final int resourceIdLowerF0 = 2131296709;

	public static final int resourceIdLowerF1 = 2131297303;

	public static final int resourceIdLowerF2 = 2131297816;

	public static final int resourceIdLowerG = 2131296463;

	public static final int resourceIdLowerG0 = 2131296710;

	public static final int resourceIdLowerG1 = 2131297308;

	public static final int resourceIdLowerG2 = 2131297817;

	public static final int resourceIdLowerH = 2131296464;

	public static final int resourceIdLowerH0 = 2131296711;

	public static final int resourceIdLowerH1 = 2131297355;

	public static final int resourceIdLowerH2 = 2131297818;

	public static final int resourceIdLowerI = 2131296473;

	public static final int resourceIdLowerI0 = 2131296715;

	public static final int resourceIdLowerI1 = 2131297358;

	public static final int resourceIdLowerI2 = 2131297819;

	public static final int resourceIdLowerJ = 2131296475;

	public static final int resourceIdLowerJ0 = 2131296845;

	public static final int resourceIdLowerJ1 = 2131297372;

	public static final int resourceIdLowerJ2 = 2131297820;

	public static final int resourceIdLowerK = 2131296476;

	public static final int resourceIdLowerK0 = 2131296898;

	public static final int resourceIdLowerK1 = 2131297399;

	public static final int resourceIdLowerK2 = 2131297821;

	public static final int resourceIdLowerL = 2131296477;

	public static final int resourceIdLowerL0 = 2131296899;

	public static final int resourceIdLowerL1 = 2131297416;

	public static final int resourceIdLowerL2 = 2131297822;

	public static final int resourceIdLowerM = 2131296478;

	public static final int resourceIdLowerM0 = 2131296900;

	public static final int resourceIdLowerM1 = 2131297417;

	public static final int resourceIdLowerM2 = 2131297823;

	public static final int resourceIdLowerN = 2131296480;

	public static final int resourceIdLowerN0 = 2131296901;

	public static final int resourceIdLowerN1 = 2131297492;

	public static final int resourceIdLowerN2 = 2131297825;

	public static final int resourceIdLowerO = 2131296481;

	public static final int resourceIdLowerO0 = 2131296903;

	public static final int resourceIdLowerO1 = 2131297493;

	public static final int resourceIdLowerO2 = 2131297827;

	public static final int resourceIdLowerP = 2131296483;

	public static final int resourceIdLowerP0 = 2131296904;

	public static final int resourceIdLowerP1 = 2131297494;

	public static final int resourceIdLowerP2 = 2131297828;

	public static final int resourceIdLowerQ = 2131296484;

	public static final int resourceIdLowerQ0 = 2131296929;

	public static final int resourceIdLowerQ1 = 2131297499;

	public static final int resourceIdLowerQ2 = 2131297829;

	public static final int resourceIdLowerR = 2131296485;

	public static final int resourceIdLowerR0 = 2131296930;

	public static final int resourceIdLowerR1 = 2131297500;

	public static final int resourceIdLowerR2 = 2131297847;

	public static final int resourceIdLowerS = 2131296486;

	public static final int resourceIdLowerS0 = 2131296931;

	public static final int resourceIdLowerS1 = 2131297532;

	public static final int resourceIdLowerS2 = 2131297849;

	public static final int resourceIdLowerT = 2131296488;

	/**
	 * The lowercase 0 run widens toward its end: resourceIdLowerS0 is 2131296931 and this is
	 * 2131297028.
	 */
	public static final int resourceIdLowerT0 = 2131297028;

	public static final int resourceIdLowerT1 = 2131297533;

	public static final int resourceIdLowerT2 = 2131297850;

	/**
	 * From here to z the lowercase letters have only base, 0 and 1 names. Code that picks a 2 name
	 * by letter finds none for u to z.
	 */
	public static final int resourceIdLowerU = 2131296491;

	public static final int resourceIdLowerU0 = 2131297030;

	public static final int resourceIdLowerU1 = 2131297534;

	public static final int resourceIdLowerV = 2131296492;

	public static final int resourceIdLowerV0 = 2131297056;

	public static final int resourceIdLowerV1 = 2131297541;

	public static final int resourceIdLowerW = 2131296504;

	public static final int resourceIdLowerW0 = 2131297057;

	public static final int resourceIdLowerW1 = 2131297542;

	public static final int resourceIdLowerX = 2131296505;

	public static final int resourceIdLowerX0 = 2131297173;

	public static final int resourceIdLowerX1 = 2131297543;

	public static final int resourceIdLowerY = 2131296506;

	public static final int resourceIdLowerY0 = 2131297265;

	public static final int resourceIdLowerY1 = 2131297544;

	public static final int resourceIdLowerZ = 2131296520;

	public static final int resourceIdLowerZ0 = 2131297266;

	public static final int resourceIdLowerZ1 = 2131297545;


	/** The views of the consent screens, by name, from R. */
	public static final int SwitchVendor = R.id.SwitchVendor;
	/**
	 * From here each field takes its value from an R id field rather than a literal, so it follows
	 * whatever number the build gives that id. Each name here matches its R field. Removing or
	 * renaming an id in the resources therefore stops this class compiling until it is changed
	 * here too.
	 */
	public static final int actionButton = R.id.actionButton;
	public static final int additionalDataProcessing = R.id.additionalDataProcessing;
	public static final int agreeButton = R.id.agreeButton;
	public static final int app_logo = R.id.app_logo;
	/**
	 * bottomSheet, bottomSheetContainer and bottom_sheet all copy the Material library's
	 * design_bottom_sheet id. Looking up a view by any of the three finds the same view.
	 */
	public static final int bottomSheet = com.google.android.material.R.id.design_bottom_sheet;
	public static final int bottomSheetContainer = com.google.android.material.R.id.design_bottom_sheet;
	public static final int bottom_sheet = com.google.android.material.R.id.design_bottom_sheet;
	public static final int button_agree = R.id.button_agree;
	public static final int button_disagree = R.id.button_disagree;
	public static final int button_disagree_cross = R.id.button_disagree_cross;
	public static final int button_disagree_link = R.id.button_disagree_link;
	public static final int button_learn_more = R.id.button_learn_more;
	public static final int button_learn_more_link = R.id.button_learn_more_link;
	public static final int button_vendors_link = R.id.button_vendors_link;
	public static final int checkBox = R.id.checkBox;
	public static final int containerView = R.id.containerView;
	public static final int dataProcessingContainer = R.id.dataProcessingContainer;
	public static final int dataProcessingDescription = R.id.dataProcessingDescription;
	public static final int dataProcessingFooter = R.id.dataProcessingFooter;
	public static final int dataProcessingHeader = R.id.dataProcessingHeader;
	public static final int dataProcessingLayout = R.id.dataProcessingLayout;
	public static final int dataProcessingScrollView = R.id.dataProcessingScrollView;
	public static final int dataProcessingTitle = R.id.dataProcessingTitle;
	public static final int dataProcessingVendorName = R.id.dataProcessingVendorName;
	public static final int dataTypeText = R.id.dataTypeText;
	public static final int detailButton = R.id.detailButton;
	public static final int didomiChevronIconView = R.id.didomiChevronIconView;
	public static final int didomiItemAppTitleTextView = R.id.didomiItemAppTitleTextView;
	public static final int didomiItemVendorInfoButtonInfo = R.id.didomiItemVendorInfoButtonInfo;
	public static final int didomiItemVendorInfoText = R.id.didomiItemVendorInfoText;
	public static final int didomiItemVendorInfoTextTitle = R.id.didomiItemVendorInfoTextTitle;
	public static final int didomiPurposeItemLegintSwitch = R.id.didomiPurposeItemLegintSwitch;
	public static final int didomiPurposeItemTitle = R.id.didomiPurposeItemTitle;
	public static final int didomiPurposeStatusTextView = R.id.didomiPurposeStatusTextView;
	public static final int disagreeButton = R.id.disagreeButton;
	public static final int disclosureContainer = R.id.disclosureContainer;
	public static final int disclosureTitle = R.id.disclosureTitle;
	public static final int dividerView = R.id.dividerView;
	public static final int domainText = R.id.domainText;
	public static final int domainTitle = R.id.domainTitle;
	public static final int expirationText = R.id.expirationText;
	public static final int expirationTitle = R.id.expirationTitle;
	public static final int fragmentContainer = R.id.fragmentContainer;
	public static final int header = R.id.header;
	public static final int header_view = R.id.header_view;
	public static final int idImageButton = R.id.idImageButton;
	public static final int idSwitchViewConsent = R.id.idSwitchViewConsent;
	public static final int idTextView = R.id.idTextView;
	public static final int idTextViewStatus = R.id.idTextViewStatus;
	public static final int infoText = R.id.infoText;
	public static final int legal_description = R.id.legal_description;
	public static final int nameText = R.id.nameText;
	public static final int nameTitle = R.id.nameTitle;
	public static final int nextArrow = R.id.nextArrow;
	public static final int nextButton = R.id.nextButton;
	public static final int noticeAcceptButton = R.id.noticeAcceptButton;
	public static final int noticeDescription = R.id.noticeDescription;
	public static final int noticeDismissButton = R.id.noticeDismissButton;
	public static final int noticeFocusedButton = R.id.noticeFocusedButton;
	public static final int noticeLogo = R.id.noticeLogo;
	public static final int noticePreferencesButton = R.id.noticePreferencesButton;
	public static final int noticeRejectButton = R.id.noticeRejectButton;
	public static final int noticeVendorsButton = R.id.noticeVendorsButton;
	public static final int previousArrow = R.id.previousArrow;
	public static final int previousButton = R.id.previousButton;
	public static final int purposesButtonsContainer = R.id.purposesButtonsContainer;
	public static final int purposesHeader = R.id.purposesHeader;
	public static final int purposesLogo = R.id.purposesLogo;
	public static final int purposesRecyclerView = R.id.purposesRecyclerView;
	public static final int purposesSaveView = R.id.purposesSaveView;
	public static final int purposesScrollText = R.id.purposesScrollText;
	public static final int purposesText = R.id.purposesText;
	public static final int purposesTitle = R.id.purposesTitle;
	public static final int purposes_view = R.id.purposes_view;
	public static final int qr_image = R.id.qr_image;
	public static final int qr_subtitle = R.id.qr_subtitle;
	public static final int qr_title = R.id.qr_title;
	public static final int recycler_read_more = R.id.recycler_read_more;
	/**
	 * This resourceIdSecondary is a view id read from R.id. It is a different field from
	 * StringResourceIds.resourceIdSecondary, a literal in another class, so qualify it by class
	 * name wherever both are in scope.
	 */
	public static final int resourceIdSecondary = R.id.resourceIdSecondary;
	public static final int retentionText = R.id.retentionText;
	public static final int saveButton = R.id.saveButton;
	public static final int save_view = R.id.save_view;
	public static final int shadow = R.id.shadow;
	public static final int storageText = R.id.storageText;
	public static final int subtitleText = R.id.subtitleText;
	public static final int switchView = R.id.switchView;
	public static final int textItemLabel = R.id.textItemLabel;
	public static final int textView = R.id.textView;
	public static final int text_view_content = R.id.text_view_content;
	public static final int text_view_description = R.id.text_view_description;
	public static final int text_view_title = R.id.text_view_title;
	public static final int typeText = R.id.typeText;
	public static final int typeTitle = R.id.typeTitle;
	public static final int usageText = R.id.usageText;
	public static final int userInfoContent = R.id.userInfoContent;
	public static final int userInfoContentButton = R.id.userInfoContentButton;
	public static final int userInfoCopiedImage = R.id.userInfoCopiedImage;
	public static final int userInfoCopiedText = R.id.userInfoCopiedText;
	public static final int userInfoHeader = R.id.userInfoHeader;
	public static final int userInfoTitle = R.id.userInfoTitle;
	public static final int vendorArrow = R.id.vendorArrow;
	public static final int vendorNameText = R.id.vendorNameText;
	public static final int vendorTitle = R.id.vendorTitle;
	public static final int vendorsDescription = R.id.vendorsDescription;
	public static final int vendorsHeader = R.id.vendorsHeader;
	public static final int vendorsImage = R.id.vendorsImage;
	public static final int vendorsList = R.id.vendorsList;
}
