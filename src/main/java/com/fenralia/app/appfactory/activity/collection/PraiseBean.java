/*
 * Describes a nested response payload as plain public fields: a top-level status with result,
 * whose data wraps a second status level, whose own data carries paging counters and a list of
 * page records. Each record can link to a detailed item in ralaInfo. Every class in the tree
 * implements Serializable, so a whole response or a single record can go through Java
 * serialization, for example as a Serializable Intent or Bundle extra. The classes hold no logic.
 * Callers walk result.data.data.pageRecords themselves and must check each link for null, since
 * unassigned object fields stay null.
 */
package com.fenralia.app.appfactory.activity.collection;

import java.io.Serializable;
import java.util.List;

/**
 * 点赞转发 评论bean
 */

public class PraiseBean implements Serializable {

    /**
     * The top-level state is a boolean, while both nested result levels use an int state plus a
     * separate success flag, so each level is checked its own way.
     */
    public boolean state;
    /**
     * Declared with a wildcard type, so whatever elements it holds must themselves be
     * Serializable, otherwise serializing the bean fails with NotSerializableException.
     */
    public List<?> data;
    public ResultBean result;
    public String md5;
    public String message;

    /**
     * No class in this tree declares serialVersionUID, so Java derives one from each class's
     * shape. Adding, removing or retyping a field makes earlier serialized copies unreadable,
     * failing with InvalidClassException.
     */
    public static class ResultBean implements Serializable {

        public int state;
        public String message;
        public boolean success;
        public DataBeanX data;

        /**
         * Repeats the state, message, success and data fields of its parent level; because both
         * levels exist, the records sit two data links below result.
         */
        public static class DataBeanX implements Serializable {

            public int state;
            public String message;
            public boolean success;
            public DataBean data;

            /**
             * Paging counters for one page of records; int fields read 0 and boolean flags false
             * until assigned, so an unfilled page reads as zero records with no next page.
             */
            public static class DataBean implements Serializable {
                public int totalRecords;
                public int startRecord;
                public int pageSize;
                public int pageCount;
                public int currentPage;
                public boolean hasNextPage;
                public boolean hasPreviousPage;
                public boolean onlyOnePage;
                public String orderField;
                public String orderDirection;
                /**
                 * Null until assigned and may be empty; code iterating it has to guard both cases.
                 */
                public List<PageRecordsBean> pageRecords;

                public static class PageRecordsBean implements Serializable {

                    public String content;
                    public String uid;
                    public String nickname;
                    public String avatar;
                    /**
                     * Record times are Strings here, whereas the linked item in ralaInfo stores
                     * addTime, modifyTime and the publish times as long values.
                     */
                    public String addTime;
                    public int type;
                    public String groupId;
                    public String ruid;
                    public String rnickname;
                    public String ravatar;
                    public int readFlag;
                    public String prop1;
                    public String prop2;
                    public String prop3;
                    public String prop4;
                    public String relationId;
                    /**
                     * Typed as Object, so the same Serializable rule as the top-level data list
                     * applies to whatever value is stored here.
                     */
                    public Object extendInfo;
                    public int risdelete;
                    public String image;
                    public String audio;
                    public RalaInfoBean ralaInfo;
                    public int typeNew;
                    public String userId;
                    public String video;
                    public int id;
                    public int isdelete;
                    public String modifyTime;
                    public int siteId;
                    /**
                     * An int here, while RalaInfoBean declares its own topFlag as a String; they
                     * are separate fields and nothing converts one into the other.
                     */
                    public int topFlag;

                    /**
                     * Flat model of the linked item. allowComment and allowBarrage are booleans,
                     * while commentFlag, barrageFlag and publishFlag are Strings, so each must be
                     * tested by its own type.
                     */
                    public static class RalaInfoBean implements Serializable {

                        public String urlForTianwei;
                        public AppCustomParamsBean appCustomParams;
                        public long specialOrderFlag;
                        public String attribute;
                        public String payType;
                        public String attributeInfo;
                        public String barrageFlag;
                        public String tenantName;
                        public String copyImageFlag;
                        public String logoForTianwei;
                        public String channelInfo;
                        public String shortTitle;
                        public String topFlag;
                        public int virtualHitCount;
                        public String redirectUrl;
                        public long id;
                        public String url;
                        public int uvCount;
                        public String relativeArticle;
                        public String templateFlag;
                        public String catalogInnerCode;
                        public int issueId;
                        public int siteId;
                        public String referTarget;
                        public long modifyTime;
                        public String preViewPath;
                        public String priority;
                        public boolean allowComment;
                        public String siteUrl;
                        public int cardinalNumber;
                        public String tenantId;
                        public String jsPath;
                        public String commentVerifyFlag;
                        public long addTime;
                        public int referSourceId;
                        public String commentFlag;
                        public String publishFlag;
                        public boolean allowBarrage;
                        public String branchInnerCode;
                        public String h5Preview;
                        public long publishTime;
                        public int hitCount;
                        public int catalogId;
                        public String content;
                        public int stickTime;
                        public String cssPath;
                        public String summary;
                        public int workFlowId;
                        public String appid;
                        public int referType;
                        public String advertisementFlag;
                        public String title;
                        public long publishDate;
                        public long orderFlag;
                        public String addUser;
                        public String articleId;
                        public String type;
                        public int showHitcount;
                        public String modifyUser;
                        public boolean needTop;
                        public long articleResourceId;
                        public int status;
                        public long createTime;
                        public String logo;
                        public ArticleContentDtoBean articleContentDto;
                        public String author;
                        public String pcPreview;
                        public ListStyleDtoBean listStyleDto;
                        public List<String> publishChannelList;
                        public ArticleLockDtoBean articleLockDto;
                        public long downlineDate;
                        public String ireporter;
                        public String prop2;
                        public String prop4;
                        public String textContent;

                        /**
                         * Optional display settings; customStyle and movie both stay null when
                         * unset.
                         */
                        public static class AppCustomParamsBean implements Serializable {

                            public CustomStyleBean customStyle;
                            public MovieBean movie;

                            public static class CustomStyleBean implements Serializable {

                                public String type;
                                /**
                                 * A wildcard list like the top-level data field, so its elements
                                 * must also be Serializable; imgPath next to it holds plain
                                 * Strings.
                                 */
                                public List<?> imgSize;
                                public List<String> imgPath;
                            }

                            public static class MovieBean implements Serializable {

                                public String liveStatus;
                                public String livetype;
                                public String startTime;
                                public String endTime;
                                public int wordNumber;
                            }
                        }

                        public static class ArticleContentDtoBean implements Serializable {

                            public String htmlContent;
                        }

                        public static class ListStyleDtoBean implements Serializable {

                            public String listStyleName;
                            public String listStyleType;
                            public List<String> imageUrlList;
                        }

                        public static class ArticleLockDtoBean implements Serializable {

                            public String lockFlag;
                            public String lockIcon;
                        }
                    }
                }
            }
        }
    }
}
