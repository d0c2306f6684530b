import com.welvitro.io.CsvWriter;

import java.io.StringWriter;

/** A caller of the library: writes a CSV line. */
public class Example
{
	public static void main( String[] args ) throws Exception
	{
		StringWriter out = new StringWriter();
		CsvWriter csv = new CsvWriter( out );
		csv.writeCell( "name" );
		csv.writeCell( "a, b" );
		csv.writeCell( 42 );
		csv.writeEndOfLine();
		System.out.print( out );
	}
}
