/*
 * Lets code name LayoutContainerViewHolder as BaseViewHolder2.
 */
package app.ui.holder

typealias BaseViewHolder2 = com.valvoza.base.ui.adapter.LayoutContainerViewHolder
