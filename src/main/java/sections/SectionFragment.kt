package sections

import adslots.DefaultSection
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.adview.ClassifiedDetailViewModel

/*


    Base fragment for a layout section; it shares the view model of its parent fragment.

*/
abstract class SectionFragment : Fragment(), SectionHost {
    /**
     * Scoped to the parent fragment, so all sections under one parent share a view model.
     * requireParentFragment throws on first access if there is no parent.
     */
    protected val sharedViewModel: ClassifiedDetailViewModel by viewModels(ownerProducer = { requireParentFragment() })

    protected val defaultSection = DefaultSection

    companion object
}
