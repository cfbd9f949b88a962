/*
 * Immutable colour set for native ad views, with a default for each role and a Builder that
 * replaces one colour at a time.
 */
package wang.haloo.vpngo.studio

/**
 * Colours of a native ad view, read from the AdmitNativeView style. The builder takes the style's
 * attribute names; the adapters read the roles: headline/body are the title/subtitle colours, the
 * alternate ones are those "on secondary", the centred layouts (odd codes) take the attribution
 * colours and the vertex layouts (even codes) the square attribution colours.
 */
data class AdViewStyle(
    val backgroundColor: Int = 0xFFFFFFFF.toInt(),
    val contentBackgroundColor: Int = 0xFFF2F4F8.toInt(),
    val headlineColor: Int = 0xFF1A1A1A.toInt(),
    val bodyColor: Int = 0xFF666666.toInt(),
    val alternateHeadlineColor: Int = 0xFFFFFFFF.toInt(),
    val alternateBodyColor: Int = 0xFFDDDDDD.toInt(),
    val actionSquareBackgroundColor: Int = 0xFF2F6BFF.toInt(),
    val actionBackgroundColor: Int = 0xFF2F6BFF.toInt(),
    val actionTextColor: Int = 0xFFFFFFFF.toInt(),
    val centerAttributionBackgroundColor: Int = 0xFFFFB300.toInt(),
    val centerAttributionTextColor: Int = 0xFFFFFFFF.toInt(),
    val vertexAttributionBackgroundColor: Int = 0xFFFF7043.toInt(),
    val vertexAttributionTextColor: Int = 0xFFFFFFFF.toInt()
) {
    /**
     * Each setter swaps in a modified copy and returns the builder, so calls chain. A style
     * already returned by build() never changes when more setters run afterwards.
     */
    class Builder {
        /**
         * Starts from the defaults, so any colour never set keeps its default. The defaults are
         * ARGB hex literals converted with toInt(), because values above 0x7FFFFFFF do not fit an
         * Int literal; for example, 0xFFFFFFFF becomes -1.
         */
        private var style = AdViewStyle()

        /**
         * Setters take the value as given. A colour without the FF alpha byte, such as 0x2F6BFF,
         * is fully transparent.
         */
        fun setBackgroundColor(color: Int) = apply { style = style.copy(backgroundColor = color) }
        fun setContentBackgroundColor(color: Int) = apply { style = style.copy(contentBackgroundColor = color) }
        fun setTitleTextColor(color: Int) = apply { style = style.copy(headlineColor = color) }
        fun setSubtitleTextColor(color: Int) = apply { style = style.copy(bodyColor = color) }
        fun setTitleTextColorOnSecondary(color: Int) = apply { style = style.copy(alternateHeadlineColor = color) }
        fun setSubtitleTextColorOnSecondary(color: Int) = apply { style = style.copy(alternateBodyColor = color) }
        fun setActionSquareBackgroundColor(color: Int) = apply { style = style.copy(actionSquareBackgroundColor = color) }
        fun setActionBackgroundColor(color: Int) = apply { style = style.copy(actionBackgroundColor = color) }
        fun setActionTextColor(color: Int) = apply { style = style.copy(actionTextColor = color) }
        fun setAttributionBackgroundColor(color: Int) = apply { style = style.copy(centerAttributionBackgroundColor = color) }
        fun setAttributionTextColor(color: Int) = apply { style = style.copy(centerAttributionTextColor = color) }
        fun setAttributionSquareBackgroundColor(color: Int) = apply { style = style.copy(vertexAttributionBackgroundColor = color) }
        fun setAttributionSquareTextColor(color: Int) = apply { style = style.copy(vertexAttributionTextColor = color) }
        fun build() = style
    }
}
