/*
 * Hosts the server list as two sections switched by tabs. Selecting a tab, or calling
 * setCurrentItem, replaces the fragment in serverContainer with a PuppyFragment for that index.
 * currentItem remembers the section shown, so a repeated request does nothing. Back press shows an
 * interstitial and then finishes the screen.
 */
package wang.haloo.vpngo.lite.app.activity

import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import wang.haloo.vpngo.studio.ActivityMainBinding
import wang.haloo.vpngo.studio.BaseActivity

/**
 * The server list: tab 0 shows the US servers (PuppyFragment section 0), tab 1 all servers
 * (section 1), which is the one shown on opening. Tapping a server closes this screen.
 */
class MainActivity : BaseActivity() {
    override val myBinding: ActivityMainBinding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Starts at -1, a value no tab has, so the first setCurrentItem(1) always goes through.
     */
    private var currentItem = -1

    override fun initToolbar() {
        val toolbar = myBinding.myToolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        ImmersionBar.with(this).titleBar(toolbar).init()

        registerBackPressed {
            showInterstitial()
            finish()
        }
    }

    override fun initViews() {
        myBinding.serverTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = setCurrentItem(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        setCurrentItem(1)
    }

    /** Shows section [index] (0 US servers, 1 all servers) and selects its tab. */
    fun setCurrentItem(index: Int) {
        if (index == currentItem) return
        // Set before select(), because selecting tab 1 fires onTabSelected, which calls
        // setCurrentItem(1) again; that call must hit the guard above instead of replacing the
        // fragment a second time.
        currentItem = index
        myBinding.serverTabs.getTabAt(index)?.select()
        supportFragmentManager.beginTransaction()
            .replace(myBinding.serverContainer.id, PuppyFragment.newInstance(index))
            .commit()
    }
}
