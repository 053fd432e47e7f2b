/*
 * Defines layout codes for list items, grouped by content kind. Under NewsListStyle, each kind
 * pairs a SystemDefaultStyle of String codes with an ExtraCustomStyle of mostly int codes, and
 * TotoalStyle adds image-placement codes. The same value, such as "1", recurs across kinds, so a
 * code names a layout only together with its kind. These are static final constants, so they are
 * inlined into code that reads them and changing one means rebuilding those callers.
 */
package com.fenralia.app.reslib.enums;

public final class ListStyle {

    public final static class NewsListStyle {

        //图组默认模版分类
        public static class GroupImgStyle {
            /**
             * Default codes are Strings counting up from "1", so an int such as 1 can't be matched
             * against them without conversion.
             */
            public static class SystemDefaultStyle {
                public final static String TitleWithDesLabel = "1";//带描述，带大标签第一张图
                public final static String TitleWidthLabelNoDes = "2";//无描述带大标签第一张图
                public final static String OnlyTitle = "3";//无描述，无标签
                public final static String BigImage = "4";//显示大图，滑动左右切换
            }

            /**
             * 图组定制列表样式类型类
             */
            public static class ExtraCustomStyle {
                /**
                 * Custom codes are ints, a separate value space from SystemDefaultStyle even where
                 * the digits coincide.
                 */
                public final static int ExtraStyle1 = 1;//纯文字
                public final static int ExtraStyle2 = 2;//文字+标题
                public final static int ExtraStyle3 = 3;//文字+图边
                public final static int ExtraStyle4 = 4;//文字+图上
            }
        }

        public static class ImgTxtStyle {
            public static class SystemDefaultStyle {
                public final static String TitleWithDes = "1";  //带描述
                public final static String OnlyTitle = "2";   //无描述
                public final static String ShanShiPinStyle = "3";   //闪视频样式
            }

            /**
             * 图文文章定制列表样式类型类
             */
            public static class ExtraCustomStyle {

            }
        }



        public static class LinkStyle {
            public static class SystemDefaultStyle {
                public final static String TitleWitdhImgDes = "1";//有描述带图
                public final static String TitleWitdhImgNoDes = "2";//无描述带图
                public final static String OnlyTitle = "3";//无描述，无图
            }

            /**
             * 链接定制列表样式类型类
             */
            public static class ExtraCustomStyle {

            }
        }

        public static class LiveStyle {
            public static class SystemDefaultStyle {
                public final static String TitleWithDesLabel = "1";//直播带介绍带标签
                public final static String OnlyTitleLabelNoDes = "2";//直播不带介绍带标签
            }

            /**
             * 直播定制列表样式类型类
             */
            public static class ExtraCustomStyle {
                /**
                 * Declaration order differs from value order here, so the name, not the position,
                 * carries the code.
                 */
                public final static int ExtraStyle2 = 2;//纯文字
                public final static int ExtraStyle1 = 1;//文字+图
                /**
                 * BroadCastStyle and TVStyle take 52 and 53, outside the 1 to 3 range of the other
                 * live custom codes.
                 */
                public final static int BroadCastStyle = 52;//直播间
                public final static int NavPlayerStyle = 3;//直播player
                public final static int TVStyle = 53;//视频直播
            }
        }

        public static class VodStyle {
            public static class SystemDefaultStyle {
                public final static String TitleWithDesLabelNoDuraton = "1";//带描述带标签不带播放时长
                public final static String OnlyTitleLabelNoDuraton = "2";//无描述带标签不带播放时长
                public final static String TitleWithDesDurationNoLabel = "3";//带描述带播放时长不带标签
                public final static String TitleWithDurationNoLabel = "4";//带播放时长不带标签
                public final static String ShanShiPinVideoStyle = "5";//闪视频样式
            }

            /**
             * 视频定制列表样式类型类
             */
            public static class ExtraCustomStyle {
                public final static int ExtraStyle1 = 1;//带描述
                public final static int Style3= 3;//视频列表上方视频，下方图文，两栏样式
            }
        }

        public static class TopicStyle {
            public static class SystemDefaultStyle {

                public final static String TitleWithDes = "1";//带描述
                public final static String OnlyTitle = "2";//不带描述
            }

            public  static class ExtraCustomStyle {

                public final static int ExtraStyle1 = 1; // 指定的专题样式
                public final static int ExtraStyle2 = 2;  //   2：只有标题 ，3：可以有描述，有图（为了区分，描述如果没有，需要想办法空出5行）
                public final static int ExtraStyle3 = 3;
                /**
                 * ExtraStyle4 and ExtraStyle5 are Strings while ExtraStyle1 to ExtraStyle3 are
                 * ints, so within this one class codes 4 and 5 are matched as text and 1 to 3 as
                 * numbers.
                 */
                public final static String ExtraStyle4 = "4";
                public final static String ExtraStyle5 = "5";
            }
        }
    }

    //综合分类
    public final static class TotoalStyle {
        /**
         * These share "1" and "2" with the default codes above and are told apart only by the
         * class consulted.
         */
        public final static String LEFT_IMAGE = "1";
        public final static String RIGHT_IMAGE = "2";
    }
}
