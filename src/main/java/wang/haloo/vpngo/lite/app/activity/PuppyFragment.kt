/*
 * Shows one tab of proxy servers, grouped by country, in a RecyclerView whose items slide in
 * through a layout animation. The section number stored by newInstance picks the repository query,
 * and each successful result is regrouped and handed to ServerSelectAdapter. Tapping a server row
 * checks its radio button, posts the server on the FlowBus selection event and finishes the
 * hosting MainActivity. The fragment must run inside MainActivity, because onInitView casts its
 * activity to that type.
 */
package wang.haloo.vpngo.lite.app.activity

import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.radiobutton.MaterialRadioButton
import wang.haloo.vpngo.lite.core.AppFragment
import wang.haloo.vpngo.lite.core.persistent.ServerItemRepository
import wang.haloo.vpngo.lite.toolkit.core.FlowBus
import wang.haloo.vpngo.lite.vo.PuppyServer
import wang.haloo.vpngo.studio.AnimRes
import wang.haloo.vpngo.studio.FragmentPuppyBinding
import wang.haloo.vpngo.studio.IdRes
import wang.haloo.vpngo.studio.ServerBaseAdapter
import wang.haloo.vpngo.studio.ServerGroup
import wang.haloo.vpngo.studio.ServerSelectAdapter
import wang.haloo.vpngo.studio.dp
import wang.haloo.vpngo.studio.lifecycleOwner
import wang.haloo.vpngo.studio.runAction

class PuppyFragment : AppFragment<FragmentPuppyBinding>() {
    private var sectionNumber = 0
    private lateinit var mRecyclerView: RecyclerView
    private var onPageChangedListener: ((Int) -> Unit)? = null
    private lateinit var mProxyServerAdapter: ServerSelectAdapter

    override fun inflateBinding() = FragmentPuppyBinding.inflate(layoutInflater)

    /**
     * The cast throws if the fragment is hosted by any activity other than MainActivity.
     */
    override fun onInitView() {
        val mainActivity = requireActivity() as MainActivity
        onPageChangedListener = mainActivity::setCurrentItem
        // The binding's root view is the RecyclerView itself, so the layout holds nothing else.
        mRecyclerView = myBinding.root
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.addItemDecoration(SpacingItemDecoration())
        //设置Item加载动画
        val animation = AnimationUtils.loadAnimation(requireContext(), AnimRes.reclerview_anim)
        // The controller runs the loaded animation on each child as the list is first laid out.
        val layoutAnimationController = LayoutAnimationController(animation)
        //设置加载顺序
        layoutAnimationController.order = LayoutAnimationController.ORDER_NORMAL
        //设置加载延迟时间
        layoutAnimationController.delay = 0.2f
        mRecyclerView.layoutAnimation = layoutAnimationController
        mProxyServerAdapter = ServerSelectAdapter()
        // The listener passes this fragment and its activity into the companion's onItemClick,
        // which needs both to post the event and close the screen.
        mProxyServerAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(this, mainActivity, adapter, view, position)
        }
        mRecyclerView.adapter = mProxyServerAdapter

        // Without arguments, sectionNumber stays 0 and the first query is used.
        arguments?.let {
            sectionNumber = it.getInt(ARG_SECTION_NUMBER)
        }

        // Only 0 and 1 attach an observer; any other number leaves the adapter empty. A failed
        // result is ignored, so the list keeps its last groups.
        when (sectionNumber) {
            0 -> {
                ServerItemRepository.instance.getAllServersByUs()
                    .observe(viewLifecycleOwner) { result ->
                        if (result.isSuccess) {
                            val data = result.getOrThrow()
                            // The linked map keeps groups in the order their country is first
                            // seen, e.g. servers in countries A, B, A give groups [A(2), B(1)].
                            // Servers share a group only when their ServerGroup keys compare
                            // equal.
                            val groups = linkedMapOf<ServerGroup, ArrayList<PuppyServer>>()
                            data.forEach {
                                val group = ServerGroup(it.country)
                                groups.getOrPut(group) { arrayListOf() }.add(it)
                            }

                            val array = arrayListOf<ServerGroup>()
                            groups.forEach {
                                // Each key receives its servers as children before it is listed,
                                // so the adapter gets each group with its children already filled
                                // in.
                                it.key.childNode.addAll(it.value)
                                array.add(it.key)
                            }
                            mProxyServerAdapter.setGroups(array)
                        }
                    }
            }
            1 -> {
                ServerItemRepository.instance.getAllServers()
                    .observe(viewLifecycleOwner) { result ->
                        if (result.isSuccess) {
                            val data = result.getOrThrow()
                            // Same grouping as section 0, applied to the full server list.
                            val groups = linkedMapOf<ServerGroup, ArrayList<PuppyServer>>()
                            data.forEach {
                                val group = ServerGroup(it.country)
                                groups.getOrPut(group) { arrayListOf() }.add(it)
                            }

                            val array = arrayListOf<ServerGroup>()
                            groups.forEach {
                                it.key.childNode.addAll(it.value)
                                array.add(it.key)
                            }
                            mProxyServerAdapter.setGroups(array)
                        }
                    }
            }
        }
    }

    /**
     * Puts space under every item by setting only the bottom offset; the draw overrides just call
     * the base class.
     */
    inner class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // The value from requireContext().dp(10f) is cut to a whole pixel by toInt().
            outRect.bottom = requireContext().dp(10f).toInt()
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
        }
    }

    /**
     * Builds instances with their section argument and holds the shared click handler.
     */
    companion object {
        /**
         * The fragment argument representing the section number for the
         * fragment.
         */
        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        fun newInstance(sectionNumber: Int): PuppyFragment {
            // The section is stored in the arguments Bundle, not a field, so it comes back when
            // the system recreates the fragment.
            return PuppyFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SECTION_NUMBER, sectionNumber)
                }
            }
        }

        private fun onItemClick(
            fragment: PuppyFragment,
            mainActivity: MainActivity,
            adapter: ServerBaseAdapter,
            view: View,
            position: Int,
        ) {
            // The position indexes adapter.data directly, so it must match that list's current
            // contents.
            fragment.requireContext().runAction {
                val item = adapter.data[position]
                // Group rows and any other non-server items fall through, and the click then does
                // nothing.
                if (item is PuppyServer) {
                    view.findViewById<MaterialRadioButton>(IdRes.server_select).isChecked = true
                    // The event is posted in the fragment's lifecycleOwner scope, and the activity
                    // is then finished whatever happens to the post.
                    FlowBus.getEventBus<PuppyServer>("KEY_EVENT_SERVER_SELECTED").post(fragment.lifecycleOwner.lifecycleScope, item)
                    mainActivity.finish()
                }
            }
        }
    }
}
