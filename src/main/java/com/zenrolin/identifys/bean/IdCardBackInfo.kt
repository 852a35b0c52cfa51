package com.zenrolin.identifys.bean

import java.io.Serializable

/** 身份证反面识别结果 */
class IdCardBackInfo(
    val side: String?, val riskType: String?, val imageStatus: String?,
    val validStart: String?, val validEnd: String?, val issuingAuthority: String?
) : Serializable
