package com.zenrolin.identifys.bean

import java.io.Serializable

/**
 * 营业执照识别结果. Each field holds its whole "label:value" line, so the fields can be shown one per
 * line and read back by label; registrationAuthority holds the 证件编号 line and issueDate the 组成形式
 * line.
 */
class BusinessLicenseInfo(
    val registeredCapital: String?, val creditCode: String?, val companyName: String?, val legalPerson: String?,
    val registrationAuthority: String?, val issueDate: String?, val establishDate: String?, val address: String?,
    val businessScope: String?, val businessType: String?, val businessTerm: String?
) : Serializable
