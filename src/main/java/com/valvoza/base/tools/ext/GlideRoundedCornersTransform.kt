/*
 * Gives Glide's BitmapTransformation a second name in this package.
 */
package com.valvoza.base.tools.ext

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

typealias GlideRoundedCornersTransform = BitmapTransformation
