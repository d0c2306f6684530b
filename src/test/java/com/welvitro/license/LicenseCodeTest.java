/*
 * Checks how LicenseCode40 refuses malformed codes and derives node IDs, how LicenseCodeList
 * merges the codes for one machine, and the refusals of an unknown product ID and of a list
 * holding a bad code.
 */
package com.welvitro.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitro.util.UtcDateUtils;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.Test;

/** Only refusals: no valid code is made here. */
public class LicenseCodeTest
{
	/**
	 * Passes only if decode throws LicenseDecodingException with a message starting with the given
	 * text; fail(code) names a code that was accepted.
	 */
	private static void assertRefused( String token, String code, String messageStart )
	{
		try
		{
			LicenseCode40.decode( token, code );
			fail( code );
		}
		catch( LicenseDecodingException e )
		{
			assertTrue( e.getMessage(), e.getMessage().startsWith( messageStart ) );
		}
	}

	@Test
	public void refusesBadCodes()
	{
		// A token of blanks and a dash counts as empty, so it is refused before the code is looked
		// at.
		assertRefused( " - ", "0123456789abcdef0123456789abcdef", "License token must not be empty." );
		// Dashes do not count toward the 32, so "0123-4567" has only 8 hex characters.
		assertRefused( "token", "0123-4567", "License code must be exactly 32 hexadecimal characters; found only 8." );
		assertRefused( "token", "zz23456789abcdef0123456789abcdef", "License code must contain only characters A-F and 0-9." );
		// A well-formed code that fails the check is reported by its first 16 hex digits, with the
		// dashes removed and the letters in lower case.
		assertRefused( "token", "01234567-89ABCDEF-01234567-89ABCDEF", "Invalid license code, or company key is incorrect: 0123456789abcdef" );
	}

	@Test
	public void derivesANonNegativeNodeIdFromBytes()
	{
		// The same bytes give the same ID, the ID is not negative, and a change of one byte gives
		// a different ID.
		int id = LicenseCode40.getNodeIdFromBytes( "00:11:22:33:44:55".getBytes( StandardCharsets.US_ASCII ) );
		assertEquals( id, LicenseCode40.getNodeIdFromBytes( "00:11:22:33:44:55".getBytes( StandardCharsets.US_ASCII ) ) );
		assertTrue( id >= 0 );
		assertNotEquals( id, LicenseCode40.getNodeIdFromBytes( "00:11:22:33:44:56".getBytes( StandardCharsets.US_ASCII ) ) );
	}

	/**
	 * Builds a fixed Collab license for "token", with the same date, made from the given year, as
	 * both expiration and upgrade expiration.
	 */
	private static LicenseData license( int generation, int machine, int seats, int expirationYear ) throws LicenseDecodingException
	{
		LicenseData data = new LicenseData();
		data.setToken( "token" );
		data.setGeneration( generation );
		data.setMachine( machine );
		data.setSeats( seats );
		data.setProduct( LicenseProduct.COLLAB_FIXED.getProductId() );
		Date expiration = UtcDateUtils.UTC( UtcDateUtils.createYear( expirationYear ), 0, 1 );
		data.setExpiration( expiration );
		data.setUpgradeExpiration( expiration );
		return data;
	}

	@Test
	public void mergesTheLatestGenerationsCodesForAMachine() throws Exception
	{
		LicenseCodeList list = new LicenseCodeList( "token" );
		assertNull( list.getLicenseDataForMachine( 7 ) );
		list.addLicense( license( 1, 7, 100, 2030 ) );
		list.addLicense( license( 2, 7, 5, 2028 ) );
		list.addLicense( license( 2, 7, 3, 2027 ) );
		list.addLicense( license( 2, 8, 50, 2026 ) );
		// Only generation 2 codes for machine 7 are merged. Their seats add up to 5 + 3 = 8 and
		// the earlier expiration, 2027, is kept. The generation 1 code with 100 seats and machine
		// 8's code are left out.
		LicenseData summary = list.getLicenseDataForMachine( 7 );
		assertEquals( 8, summary.getSeats() );
		assertEquals( 2, summary.getGeneration() );
		assertEquals( UtcDateUtils.UTC( UtcDateUtils.createYear( 2027 ), 0, 1 ), summary.getExpiration() );
		assertNull( list.getLicenseDataForMachine( 9 ) );

		LicenseData other = license( 2, 7, 1, 2029 );
		// A code for a second product among those merged makes the lookup fail.
		other.setProduct( LicenseProduct.REVIEWER_FIXED );
		list.addLicense( other );
		try
		{
			list.getLicenseDataForMachine( 7 );
			fail();
		}
		catch( LicenseDecodingException e )
		{
			assertEquals( "Found license codes for more than one product matching this node ID.", e.getMessage() );
		}
	}

	@Test
	public void refusesAnUnknownProductAndAListWithABadCode()
	{
		try
		{
			// An int product ID is checked against the known products.
			new LicenseData().setProduct( 999 );
			fail();
		}
		catch( LicenseDecodingException e )
		{
			assertEquals( "Invalid product ID: 999", e.getMessage() );
		}
		try
		{
			// One bad code among blank lines makes addLicenses throw.
			new LicenseCodeList( "token" ).addLicenses( "\n0123456789abcdef0123456789abcdef\n" );
			fail();
		}
		catch( LicenseDecodingException e )
		{
			assertTrue( e.getMessage().startsWith( "Invalid license code" ) );
		}
	}
}
