/*
 * Plug-in activator that holds a static singleton instance and exposes helpers that resolve tool
 * locations on disk. The singleton is set in start and cleared in stop, and getUniqueIdentifier
 * uses it to pick the bundle name. Resource and tools paths are looked up inside that bundle,
 * compiler and OpenOCD paths come from their own plug-ins, and the roaming path comes from the
 * HOME variable. getOpenOcdEnvp builds one LD_LIBRARY_PATH assignment for launching OpenOCD.
 */
package fr.ac6.mcu.externaltools.os;

import fr.ac6.mcu.externaltools.arm_none.linux32.MCUCompilerPlugin;
import fr.ac6.mcu.externaltools.openocd.linux32.MCUOpenocdPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * MCUTools plug-in descriptor
 */
public class MCUOSToolsPlugin extends AbstractUIPlugin
{
	/** Identifier */
	public static final String PLUGIN_ID = "fr.ac6.mcu.externaltools.linux32";
	/** Singleton instance */
	private static MCUOSToolsPlugin plugin;

	@Override
	public void start( BundleContext context ) throws Exception
	{
		super.start( context );
		// The instance is published only after the parent start completes without throwing.
		plugin = this;
	}

	@Override
	public void stop( BundleContext context ) throws Exception
	{
		// getDefault returns null from here on, so getUniqueIdentifier falls back to the constant
		// identifier.
		plugin = null;
		super.stop( context );
	}

	public static MCUOSToolsPlugin getDefault()
	{
		return plugin;
	}

	public static String getUniqueIdentifier()
	{
		// Before start or after stop there is no instance, so the constant identifier is returned
		// instead of the bundle's symbolic name.
		if( getDefault() == null )
		{
			// shared plug-in identifier
			return PLUGIN_ID;
		}
		else
		{
			return getDefault()
					.getBundle()
					.getSymbolicName();
		}
	}

	/** Resources location */
	public static String getResourceLocation() throws URISyntaxException, IOException
	{
		Bundle bundle = Platform.getBundle( MCUOSToolsPlugin.getUniqueIdentifier() );
		URL fileURL = bundle.getEntry( IMCUToolsConstants.RESOURCES_DIRECTORY );
		// FileLocator.resolve turns the bundle-relative entry URL into a platform URL that can be
		// converted to a URI and then a File.
		return new File( FileLocator.resolve( fileURL )
				.toURI() ).getAbsolutePath();
	}

	/* Tools directory */
	public static String getToolsLocation() throws URISyntaxException, IOException
	{
		Bundle bundle = Platform.getBundle( MCUOSToolsPlugin.getUniqueIdentifier() );
		URL fileURL = bundle.getEntry( IMCUToolsConstants.TOOLS_DIRECTORY );
		return new File( FileLocator.resolve( fileURL )
				.toURI() ).getAbsolutePath();
	}

	/**
	 * Retrieve the Roaming directory of the current user
	 */
	public static String getRoamingLocation()
	{
		String home = System.getenv( "HOME" );
		// With HOME set to /home/u this gives /home/u/.ac6/SW4STM32 on Linux.
		return home + File.separatorChar + IMCUToolsConstants.ROAMING_DIRECTORY;
	}

	/* Make */
	public static String getMakeLocation() throws URISyntaxException, IOException
	{
		return getToolsLocation() + File.separatorChar + IMCUToolsConstants.MAKE_DIRECTORY;
	}

	/* Compiler */
	public static String getCompilerLocation() throws URISyntaxException, IOException
	{
		return MCUCompilerPlugin.getCompilerLocation();
	}

	/* OpenOCD */
	public static String getOpenOcdLocation() throws URISyntaxException, IOException
	{
		return MCUOpenocdPlugin.getOpenocdLocation();
	}

	public static String getOpenOcdBinName()
	{
		return IMCUToolsConstants.OPENOCD_BIN;
	}

	/* Flasher */
	public static String getFlasherLocation() throws URISyntaxException, IOException
	{
		// The flasher directory sits inside the tools directory, for example <tools>/flasher.
		return getToolsLocation() + File.separatorChar + IMCUToolsConstants.FLASHER_DIRECTORY;
	}

	/**
	 * Get the environment variables for OpenOCD
	 * 
	 * OpenOCD requires setting loading path to its libraries. The openocd library path is
	 * appended to the system LD_LIBRARY_PATH when that one is set.
	 */
	public static String getOpenOcdEnvp()
	{
		String envp = null;
		try
		{
			String ldPath = System.getenv( IMCUToolsConstants.LD_LIBRARY_PATH );
			// An unset and an empty variable are handled alike, so the result never starts with a
			// stray colon.
			if( ldPath == null || ldPath.isEmpty() )
			{
				envp =
						IMCUToolsConstants.LD_LIBRARY_PATH
								+ "=" + MCUOpenocdPlugin.getOpenocdLibLocation();
			}
			else
			{
				// With ldPath /usr/lib this yields LD_LIBRARY_PATH=/usr/lib:<openocd lib dir>,
				// keeping the existing entries first.
				envp =
						IMCUToolsConstants.LD_LIBRARY_PATH
								+ "=" + ldPath + ":"
								+ MCUOpenocdPlugin.getOpenocdLibLocation();
			}
		}
		catch( URISyntaxException e )
		{
			e.printStackTrace();
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		// If the library location lookup throws, the exception is only printed and null is
		// returned.
		return envp;
	}
}
