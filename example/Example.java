import com.welvitro.io.CsvWriter;
import com.welvitro.license.LicenseCode40;
import com.welvitro.license.LicenseDecodingException;

import java.io.StringWriter;

/** A caller of the library: writes a CSV line, then has a licence code refused. */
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

		try
		{
			LicenseCode40.decode( "my-token", "0123456789abcdef0123456789abcdef" );
		}
		catch( LicenseDecodingException e )
		{
			System.out.println( "refused: " + e.getMessage() );
		}
	}
}
