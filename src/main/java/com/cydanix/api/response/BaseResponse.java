/*
 * Empty Gson target: any JSON object parses into it and its content is dropped.
 */
package com.cydanix.api.response;

public class BaseResponse {
}
