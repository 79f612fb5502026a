/*
 * Lets PopupHolder subclasses read string, string array, color, dimension, drawable and integer
 * resources through their content view, so setPopupView must have been called first.
 */
package app.popup.view

import app.ext2.viewColor
import app.ext2.viewDimenPx
import app.ext2.viewDrawable
import app.ext2.viewInteger
import app.ext2.viewString
import app.ext2.viewStringArray

fun PopupHolder.getString(id: Int) = contentView.viewString(id)
fun PopupHolder.getStringArray(id: Int) = contentView.viewStringArray(id)
fun PopupHolder.getColor(id: Int) = contentView.viewColor(id)
fun PopupHolder.getDimenPx(id: Int) = contentView.viewDimenPx(id)
fun PopupHolder.getDrawable(id: Int) = contentView.viewDrawable(id)
fun PopupHolder.getInteger(id: Int) = contentView.viewInteger(id)
