package com.dralania.model

/**
 * The accessors (getOrderID, getTitle, ...) match the keys of the source data.
 */
class KXTData {
    var orderID: String? = null
    var title: String? = null
    var stateName: String? = null//状态
    var addTime: String? = null
    var deptName: String? = null//受理部门
    var aFAddress: String? = null//详情
    var typeName: String? = null//类型
    var twoTypeName: String? = null//二级类型
    var sourceInfo: String? = null//来源 handle:处理中


    //移动执法专用
    var jianChaInfo: String? = null//检查项
    /**
     * Filled only for the mobile law-enforcement list.
     */
    var businessClassify: String? = null//案件类型

    //监督评价 专用
    var questionArea: String? = null//类型



}
