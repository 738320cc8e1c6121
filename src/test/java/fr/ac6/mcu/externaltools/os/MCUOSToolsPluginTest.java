/*
 * Checks each static job of the plug-in class by calling it reflectively through the bundle the
 * host launched, not the copy on the test class path. Expected paths come from target/classes for
 * the plug-in's own resources and tools, and from stubs/target/classes for the compiler and
 * OpenOCD directories. The two OpenOCD environment tests assume opposite states of
 * LD_LIBRARY_PATH, so any one run executes exactly one of them.
 */
package fr.ac6.mcu.externaltools.os;

import static fr.ac6.mcu.externaltools.os.MCUOSToolsHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;

import java.io.File;

import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * Each job through the plug-in as the host loads it; the pom runs the OpenOCD environment tests
 * with LD_LIBRARY_PATH empty and set
 */
public class MCUOSToolsPluginTest implements IMCUToolsConstants
{
	private static final String	TOOLS	= new File( "target/classes/" + TOOLS_DIRECTORY ).getAbsolutePath();
	private static final String	STUBS	= new File( "stubs/target/classes/" + TOOLS_DIRECTORY ).getAbsolutePath();
	/**
	 * Read once when the class loads, so it reflects the environment the pom gives this JVM.
	 */
	private static final String	LD_PATH	= System.getenv( LD_LIBRARY_PATH );

	@Test
	public void singletonFollowsStartAndStop() throws Exception
	{
		Bundle bundle = MCUOSToolsHost.launch();
		assertNotNull( call( "getDefault" ) );
		assertEquals( bundle.getSymbolicName(), call( "getUniqueIdentifier" ) );
		// The bundle is shared by every test in the JVM, so the restart in finally keeps later
		// tests from finding it stopped.
		bundle.stop();
		try
		{
			assertNull( call( "getDefault" ) );
			assertEquals( MCUOSToolsPlugin.PLUGIN_ID, call( "getUniqueIdentifier" ) );
		}
		finally
		{
			bundle.start();
		}
	}

	@Test
	public void resourceLocation() throws Exception
	{
		assertEquals( new File( "target/classes/" + RESOURCES_DIRECTORY ).getAbsolutePath(), call( "getResourceLocation" ) );
	}

	@Test
	public void toolsLocations() throws Exception
	{
		assertEquals( TOOLS, call( "getToolsLocation" ) );
		assertEquals( TOOLS + "/" + MAKE_DIRECTORY, call( "getMakeLocation" ) );
		assertEquals( TOOLS + "/" + FLASHER_DIRECTORY, call( "getFlasherLocation" ) );
	}

	@Test
	public void roamingLocation() throws Exception
	{
		assertEquals( System.getenv( "HOME" ) + "/" + ROAMING_DIRECTORY, call( "getRoamingLocation" ) );
	}

	@Test
	public void compilerLocation() throws Exception
	{
		assertEquals( STUBS + "/" + COMPILER_DIRECTORY, call( "getCompilerLocation" ) );
	}

	@Test
	public void openOcdLocationAndBinName() throws Exception
	{
		assertEquals( STUBS + "/" + OPENOCD_DIRECTORY, call( "getOpenOcdLocation" ) );
		assertEquals( OPENOCD_BIN, call( "getOpenOcdBinName" ) );
	}

	@Test
	public void openOcdEnvpKeepsSystemPathFirst() throws Exception
	{
		assumeTrue( LD_PATH != null && !LD_PATH.isEmpty() );
		assertEquals( "LD_LIBRARY_PATH=" + LD_PATH + ":" + STUBS + "/openocd/lib", call( "getOpenOcdEnvp" ) );
	}

	@Test
	public void openOcdEnvpWithoutSystemPathHasNoStrayColon() throws Exception
	{
		assumeTrue( LD_PATH == null || LD_PATH.isEmpty() );
		assertEquals( "LD_LIBRARY_PATH=" + STUBS + "/openocd/lib", call( "getOpenOcdEnvp" ) );
	}
}
