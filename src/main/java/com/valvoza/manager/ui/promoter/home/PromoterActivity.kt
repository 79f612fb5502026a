/*
 * Hosts two fragments in one container and switches between them with two tab TextViews, showing
 * one and hiding the other. The fragment list reuses instances the FragmentManager has restored
 * under their class-name tags. initView adds only the missing fragments, so a recreated activity
 * does not stack duplicates. select keeps the fragment shown and the tab selected at the same
 * index.
 */
package com.valvoza.manager.ui.promoter.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.ext2.setVisible
import com.valvoza.base.tools.ext.hide
import com.valvoza.base.tools.ext.show
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.manager.ui.promoter.R
import com.valvoza.manager.ui.promoter.search.SearchActivity

/**
 * 推广员: the promoters and the applications to audit, one tab each; search opens the customer relations.
 */
class PromoterActivity : BaseActivity() {
    /**
     * Order matters: index 0 pairs with the first tab and index 1 with the second.
     */
    private val fragments by lazy {
        listOf(
            supportFragmentManager.findFragmentByTag(PromoterFragment::class.java.name) as? PromoterFragment ?: PromoterFragment(),
            supportFragmentManager.findFragmentByTag(AuditFragment::class.java.name) as? AuditFragment ?: AuditFragment()
        )
    }
    private val tabs by lazy { listOf<TextView>(findViewById(R.id.tv_tab_promoter), findViewById(R.id.tv_tab_audit)) }

    override fun getLayoutId() = R.layout.manager_promoter_activity

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.iv_search).setOnClickListener { startActivity(Intent(this, SearchActivity::class.java)) }
        supportFragmentManager.beginTransaction().apply {
            // Fragments already restored under their tag are not added again. commitNow attaches
            // the new ones before select shows or hides them.
            fragments.filter { supportFragmentManager.findFragmentByTag(it.javaClass.name) == null }
                .forEach { add(R.id.fl_promoter_container, it, it.javaClass.name) }
        }.commitNow()
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { select(index) } }
        // Always opens on the first tab, including after recreation.
        select(0)
    }

    private fun select(index: Int) {
        // Exactly one fragment is shown; every other index is hidden, not removed, so each
        // fragment keeps its state across tab switches.
        fragments.forEachIndexed { i, fragment -> if (i == index) show(fragment) else hide(fragment) }
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
    }

    /** The red dot on the audit tab: applications wait for a decision. */
    fun auditDot(pending: Boolean) = findViewById<View>(R.id.v_audit_dot).setVisible(pending)
}
