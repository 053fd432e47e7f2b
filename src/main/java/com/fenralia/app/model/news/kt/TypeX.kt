/*
 * Defines numeric type codes for list items in nested constant objects and turns some of them into
 * dense view types. initTypes reads every Int field of NEWS, then COMPONENT, then CUSTOM by
 * reflection, stores each value's position in typeIndex and copies COMPONENT values into
 * components. getListItemViewType and isComponent read those two collections, so they give -1 and
 * false until initTypes has run. widgetHammerType and generateappfacType build codes by putting a
 * prefix in front of a type number's digits.
 */
package com.fenralia.app.model.news.kt

object TypeX {
    const val TEN = 10
    const val NINE = 9
    const val ONE = 1
    const val HAMMER = 9999
    const val TEN_F = 10F

    /**
     * Maps a type code to its position in the initTypes scan; if one value appeared in two scanned
     * objects, the later position would win.
     */
    val typeIndex: MutableMap<Int, Int> = HashMap()

    val specialNewsTypeArr4Label = intArrayOf(
            NEWS.PHOTOS, NEWS.LIVE_VIDEO, NEWS.VIRTUAL, NEWS.TOPIC,
            NEWS.VIDEO, NEWS.VR_LIVE, NEWS.VR_VOD, NEWS.LIVE_AUDIO,
            NEWS.AUDIO, NEWS.INTERACTIVE, NEWS.BROKING, NEWS.DRAMA, NEWS.ASK_POLITICS,
    );

    /**
     * Filled only by initTypes and never cleared, so calling it twice lists each component twice;
     * contains still gives the same answer.
     */
    val components = mutableListOf<Int>()

    /**
     * declaredFields counts every field of the class, not only the Int constants, which is why
     * initTypes filters by type.
     */
    val componentSize = COMPONENT.javaClass.declaredFields.size
    val newsSize = NEWS.javaClass.declaredFields.size
    val customSize = CUSTOM.javaClass.declaredFields.size

    fun initTypes() {
        val typeList = mutableListOf<Int>()

        // getInt(null) works because const vals are static fields. Class.getDeclaredFields
        // promises no order, so the index a type gets within its group is not tied to declaration
        // order.
        NEWS.javaClass.declaredFields.forEach { item ->
            if (item.type == Int::class.javaPrimitiveType) {
                typeList.add(item.getInt(null))
            }
        }

        COMPONENT.javaClass.declaredFields.forEach { item ->
            if (item.type == Int::class.javaPrimitiveType) {
                val value = item.getInt(null)
                typeList.add(value)
                components.add(value)
            }
        }

        CUSTOM.javaClass.declaredFields.forEach { item ->
            if (item.type == Int::class.javaPrimitiveType) {
                typeList.add(item.getInt(null))
            }
        }
        // Indices run across all three groups: NEWS's 21 codes take 0 to 20, COMPONENT's 45 take
        // 21 to 65 and CUSTOM's 5 take 66 to 70.
        typeList.forEachIndexed { index, type ->
            typeIndex[type] = index
        }
    }

    fun isComponent(type: Int): Boolean {
        return components.contains(type)
    }

    /**
     * Above 99 the digits are joined after 9999 as text, so 120 gives 9999120, and a result past
     * Int.MAX_VALUE, such as for 1000000, throws NumberFormatException. Otherwise the float sum
     * does the work: 5 gives (9999 + 0.5) * 10 = 99995 and 16 gives (99990 + 1.6) * 10 = 999916,
     * both codes in COMPONENT.
     */
    fun widgetHammerType(widget: Int): Int {
        if (widget > 99) {
            return "9999$widget".toInt();
        }
        val hammer = HAMMER * if (widget > NINE) TEN else ONE
        return ((hammer + widget / TEN_F) * TEN).toInt();
    }

    /**
     * Unknown codes, and any call before initTypes, give -1.
     */
    fun getListItemViewType(newsType: Int): Int {
        return typeIndex[newsType] ?: -1
    }

    /**
     * Uses the same arithmetic with a caller's prefix: offset 100 and type 3 give (100 + 0.3) * 10
     * = 1003, and type 12 gives (1000 + 1.2) * 10 = 10012.
     */
    fun generateappfacType(offsetNumber: Int, originalType: Int): Int {
        val exNumber = offsetNumber * if (originalType > NINE) TEN else ONE
        return ((exNumber + originalType / TEN_F) * TEN).toInt()
    }

    /**
     * initTypes does not scan these codes, so they map to -1 and are not components; the same
     * holds for ACTIVITY.
     */
    object OTHER {
        const val PAY_PAY_PAY = 100
        const val ALBUM_VIDEO = 100001
        const val ALBUM_AUDIO = 100002
        const val MEMBER_NONEWS = 100003
    }

    object NEWS {

        /**
         * 新闻
         */
        const val NEWS = 1

        /**
         * 图文
         */
        const val PHOTOS = 2

        /**
         * 直播
         */
        const val LIVE_VIDEO = 3

        /**
         * 外链
         */
        const val LINK = 4

        const val VIRTUAL = 9

        /**
         * 专题
         */
        const val TOPIC = 8

        /**
         * 视频
         */
        const val VIDEO = 5

        /**
         * VR直播
         */
        const val VR_LIVE = 12

        /**
         * VR点播
         */
        const val VR_VOD = 13

        /**
         * 音频
         */
        const val LIVE_AUDIO = 10 // 直播
        const val AUDIO = 11 // 点播

        /**
         * 互动
         */
        const val INTERACTIVE = 16

        /**
         * 微课
         */
        const val MICRO_LIVE = 15

        /**
         * 影视
         */
        const val MOVIE = 17

        /**
         * 三方扩展
         */
        const val TRI_SDK = 18

        /**
         * 快讯
         */
        const val BROKING = 19

        /**
         * 问政
         */
        const val ASK_POLITICS = 20

        /**
         * 短剧
         */
        const val DRAMA = 21

        const val LITE_AV = 28

        /**
         * 直播电台/广播类型
         */
        const val BROADCAST_LIVE = 41
        const val BROADCAST_CHOOSE = 42
    }

    /**
     * initTypes makes every Int here a component; several of them match widgetHammerType results,
     * such as 99995 for widget 5.
     */
    object COMPONENT {
        const val C99998 = 99998
        const val C998080 = 998080

        const val C99999 = 99999
        const val C99991 = 99991

        const val C99992 = 99992
        const val C99993 = 99993

        const val C99994 = 99994
        const val C999942 = 999942

        const val C99995 = 99995

        const val C99996 = 99996

        const val C99997 = 99997

        const val C999916 = 999916
        const val C999917 = 999917 // 专题(tag)

        const val C999980 = 999980

        const val C999910 = 999910

        const val C999919 = 999919 // 快讯/滚动(tag)

        const val C999924 = 999924 // 快讯推荐自定义类型

        const val C999911 = 999911
        const val C999912 = 999912
        const val C9999110 = 9999110
        const val C999930 = 999930
        const val C9999108 = 9999108

        const val C999931 = 999931
        const val C999925 = 999925
        const val C999920 = 999920

        const val C999938 = 999938 // 有限区域
        const val C999927 = 999927 // 提问

        const val C999928 = 999928 // 工单

        const val C999929 = 999929 // 投诉

        const val C999939 = 999939 // 投票

        const val C999932 = 999932 // 议政厅问政
        const val C999933 = 999933 // 议政厅征集

        const val C999934 = 999934 // 专区
        const val C999935 = 999935 // 优惠券
        const val C999936 = 999936
        const val C999937 = 999937 // 商品
        const val C999922 = 999922 // 挑错
        const val C999923 = 999923 // 人物

        const val C999913 = 999913 // 勋章
        const val C9999109 = 9999109 // p标签
        const val C999921 = 999921 // 问卷
        const val C999949 = 999949 // 排行榜
        const val C999962 = 999962

        const val C999963 = 999963 // intelligent.list

        const val C999965 = 999965 // hotNews.list

    }

    /**
     * initTypes scans this group last, so these codes get the highest view type indices but are
     * not components.
     */
    object CUSTOM {
        const val COMPONENT_TAG = 100860
        const val ADVERT = 100861
        const val ACTIVITY = 100862
        const val CATALOG_BIG_IMAGE = 100863
        const val Footer_Empty = 100864
    }

    object ACTIVITY {
        const val STYLE_1 = 200001
        const val STYLE_2 = 200002
        const val STYLE_3 = 200003
        const val STYLE_4 = 200004
        const val STYLE_AD = 200005
    }
}
