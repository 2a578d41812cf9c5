/*
 * BaseResponse with its second type fixed to Throwable, for error extras.
 */
package com.selnenia.jamhour.threading;

public class Response<T> extends BaseResponse<T, Throwable> {
}
