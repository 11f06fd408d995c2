/*
 * Writer that gathers characters until each newline and then empties its buffer; flush and close
 * empty it too, and the shown code passes the text nowhere else.
 */
package crypto;

import java.io.Writer;

public final class LogWriter extends Writer 
{
	private final StringBuilder builder = new StringBuilder();
	
	LogWriter() 
	{
		
	}
	
	@Override
	public void close() 
	{
	    flushBuilder();
	}

	@Override
	public void flush() 
	{
	    flushBuilder();
	}
	
	public void write(char[] buf, int offset, int count) 
	{
	    for(int i=0; i<count; ++i) 
	    {
	        char c = buf[offset+i];
	        if ( c == '\n') 
	        {
	            flushBuilder();
	        } 
	        else 
	        {
	            builder.append(c);
	        }
	    }
	}
	
	private void flushBuilder() 
	{
	    if (builder.length() > 0) 
	    {
	        builder.delete(0, builder.length());
	    }
	}
}
