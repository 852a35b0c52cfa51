/* Stand-in for the OCR SDK's token (the SDK is served by no registry here); see OCR. The token belongs to a
 * sign-in service, so this one is plain and carries nothing. */
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
