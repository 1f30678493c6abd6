/*
 * Shows the selected user's account users in a list, lets one be picked, and reports the pick to a
 * listener. newInstance only stores the user, token and listener in plain fields. onViewCreated
 * copies the user and token into the view model on first creation only, so a recreated view keeps
 * the view model's copies. A tap on a contact records it in the view model and toggles the confirm
 * button. Confirm hands the account id, a build flag, the user and the token to the listener. The
 * presenter publishes accounts, and the observed Loaded state refreshes the list.
 */
package accounts.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ContactsAdapter
import app.base.ViewModelFragment
import app.catalog.LabelProvider
import app.core.ServiceLocator
import app.listeners2.ContactClickListener
import accounts.listeners.MultiAccountListener
import app.login.AccountsPresenter
import app.login.AccountsState
import app.util.weakRef
import app.widgets.Transition
import config.getBuildConfig
import app.account.databinding.MultiAccountBinding
import eu.fenrifen.core.models.ModelAccountWrapper
import eu.fenrifen.core.models.ModelMainUser
import keyed.codes.CodeKey

class MultiAccountFragment : ViewModelFragment<AccountsPresenter, MultiAccountViewModel>(
    MultiAccountViewModel::class.java
), ContactClickListener , Observer<Transition<AccountsState>> {
        companion object Factory {
    fun newInstance(selectedUser: ModelMainUser, selectedToken: String, listener: MultiAccountListener): MultiAccountFragment {
        val dialog = MultiAccountFragment()
        dialog.initArguments(selectedUser, selectedToken, listener)
        return dialog
    }

}
    private var binding: MultiAccountBinding? = null
    private var selectedUser: ModelMainUser? = null
    private var selectedToken: String? = null
    /**
     * Read through the weakRef delegate; the confirm handler calls it with a safe call, so a null
     * listener turns the click into a no-op.
     */
    var listener by weakRef<MultiAccountListener>()

    override fun isModalRoot(): Boolean  = true

    override fun createLogicController(viewModel: MultiAccountViewModel): AccountsPresenter {
        return AccountsPresenter(viewModel)
    }

    /**
     * Throws outside the window between onCreateView and onDestroyView, because binding is null
     * there.
     */
    private fun getBinding(): MultiAccountBinding = binding!!

    fun initArguments(selectedUser: ModelMainUser,selectedToken: String, listener: MultiAccountListener) {
        this.listener = listener
        this.selectedUser = selectedUser
        this.selectedToken = selectedToken
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MultiAccountBinding.inflate(inflater, container,false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        flags.set(1, parentListener == null)
        super.onViewCreated(view, savedInstanceState)
        viewModel.mutableState.observe(viewLifecycleOwner, this)
        // After recreation the fields from initArguments are null again, so copying them then
        // would wipe the user and token the view model kept.
        if (savedInstanceState == null){
            viewModel.user = selectedUser
            viewModel.token = selectedToken
        }
        getBinding().accts.text = LabelProvider.getLabel(CodeKey.MultiAccount.key)
        // Stays disabled until onContactClicked receives a non-null contact.
        getBinding().confirm.isEnabled = false
        getBinding().usersList.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL,
            false
        )
        // With no user or no accountUsers, no adapter is set and the list stays empty.
        viewModel.user?.accountUsers?.let {
            val usersAdapter = ContactsAdapter(it, this)
            getBinding().usersList.adapter = usersAdapter
        }

        logicController.publishAccounts()
        getBinding().confirm.setOnClickListener {
            // Falls back to false when the fragment has no context.
            val isPrivate = context?.let { context -> getBuildConfig(context).BUILD_FOR_PRIVATE } ?: false
            // Does nothing when no account is selected or the selected account has no id.
            viewModel.selectedAccount?.id?.let { id->
                listener?.onUserSelected(this, id, isPrivate, viewModel.user, viewModel.token)
            }
        }
    }

    override fun onContactClicked(contact: ModelAccountWrapper?, position: Int?) {
        viewModel.selectedAccount = contact
        // A null contact disables confirm again.
        if(viewModel.selectedAccount == null){
            getBinding().confirm.isEnabled = false
        }else {
            getBinding().confirm.isEnabled = true
        }
    }

    override fun onChanged(t: Transition<AccountsState>) {
        // The transition's current state may be null, and only a non-null one is rendered.
        t?.current?.let(::renderState)
    }

    private fun renderState(state: AccountsState) {
        when (state) {

            is AccountsState.Loaded -> {
                getBinding().usersList.adapter?.notifyDataSetChanged()
            }
            else -> {}
        }
    }
}
