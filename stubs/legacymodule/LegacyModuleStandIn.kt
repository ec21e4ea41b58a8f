// Stand-in for the legacy module that hosts this app: it provides the Cases and Comment stream
// fragments (each a plain view with its title), watches their lifecycle, and keeps the modules
// that the app selects and the interactor that the main tabs hand it, so that a run can read them.
// The start and the tests register it with registerLegacyViewProvider, as the host does.
package legacymodule

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.calbeno.dakshaandroid.LegacyViewProvider
import com.calbeno.dakshaandroid.tabs.MainTabsInteractor

class LegacyModuleStandIn : LegacyViewProvider {
    override var mainTabsInteractor: MainTabsInteractor? = null
    val selectedModules = mutableListOf<Int>()
    val resumedFragments = mutableListOf<String>()

    override fun constructCasesContainer(): Fragment = LegacyFragment.withTitle("Cases (legacy module)")

    override fun constructCommentStreamContainer(): Fragment = LegacyFragment.withTitle("Comment stream (legacy module)")

    override fun fragmentLifecycleCallbacks(context: Context) = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            f.arguments?.getString(TITLE)?.let { resumedFragments.add(it) }
        }
    }

    override fun onModuleSelected(module: Int) {
        selectedModules.add(module)
    }
}

class LegacyFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { text = requireArguments().getString(TITLE) }

    companion object {
        fun withTitle(title: String) = LegacyFragment().apply { arguments = Bundle().apply { putString(TITLE, title) } }
    }
}

private const val TITLE = "title"
