/*
 * Carries a plain message string through the DataException hierarchy and adds no fields of its
 * own.
 */
package com.selnenia.jamhour.data.exceptions;

import com.obtalia.reloaded.networking.exceptions.DataException;

public class MessageException extends DataException
{
    private static final long serialVersionUID = -603998235415174701L;

    public MessageException(String p_msg)
    {
        super(p_msg);
    }

}
