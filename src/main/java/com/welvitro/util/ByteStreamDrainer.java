/*
 * Reads an input stream to its end into a memory buffer when run, calling notifyAll on this object
 * after each chunk and at the end. getBytes returns a copy of what has been read so far.
 */
package com.welvitro.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteStreamDrainer implements Runnable
{
    private final ByteArrayOutputStream result = new ByteArrayOutputStream();
    private final InputStream inputStream;

    public ByteStreamDrainer( InputStream inputStream )
    {
        this.inputStream = inputStream;
    }

    public void run()
    {
        try
        {
            byte[] buffer = new byte[ 4096 ];
            while( true )
            {
                int n = inputStream.read( buffer );
                // The buffer is never empty, so read does not return 0; a value below 1 therefore
                // means end of stream.
                if( n < 1 )
                {
                    synchronized( this )
                    {
                        notifyAll();
                    }
                    return;
                }
                // Writing under the monitor means getBytes never sees a chunk half written.
                synchronized( this )
                {
                    result.write( buffer, 0, n );
                    notifyAll();
                }
            }
        }
        catch( IOException e )
        {
            // Ignore IOExceptions - stream closed while reading etc.
        }
        finally
        {
            synchronized( this )
            {
                notifyAll();
            }
        }
    }

    public synchronized byte[] getBytes()
    {
        return( result.toByteArray() );
    }
}
