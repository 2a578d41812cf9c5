/*
 * Public fields for a server reply: Response, Msg, and a Data payload kept as raw text, plus the
 * page and perPage paging values.
 */
package com.selnenia.jamhour.data.server;

public class ServerResponse
{
    public   String Response;
    public   String Msg;
    public   String Data;
    public   int page;
    public   int perPage;
}
