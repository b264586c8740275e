/*
 * Names five HTTP request methods so code can refer to them as constants.
 */
package cn.belvenex.boot.core.enums;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    PATCH
    ;
}
