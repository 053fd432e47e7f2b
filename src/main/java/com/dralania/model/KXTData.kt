package com.dralania.model

/**
 * Field names match the keys of the source data, so renaming them can break parsing.
 */
class KXTData {
    var OrderID: String? = null
    var Title: String? = null
    var StateName: String? = null//状态
    var AddTime: String? = null
    var DeptName: String? = null//受理部门
    var AFAddress: String? = null//详情
    var TypeName: String? = null//类型
    var TwoTypeName: String? = null//二级类型
    var SourceInfo: String? = null//来源 handle:处理中


    //移动执法专用
    var JianChaInfo: String? = null//检查项
    /**
     * Filled only for the mobile law-enforcement list.
     */
    var BusinessClassify: String? = null//案件类型

    //监督评价 专用
    var QuestionArea: String? = null//类型



}
