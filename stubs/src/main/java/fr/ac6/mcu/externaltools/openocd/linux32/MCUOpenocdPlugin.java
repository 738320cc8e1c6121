/* Stand-in for the OpenOCD plug-in: the OpenOCD directory is this stand-in bundle's own entry */
package fr.ac6.mcu.externaltools.openocd.linux32;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.FrameworkUtil;

public class MCUOpenocdPlugin
{
	public static String getOpenocdLocation() throws URISyntaxException, IOException
	{
		return new File( FileLocator.resolve( FrameworkUtil.getBundle( MCUOpenocdPlugin.class )
				.getEntry( "tools/openocd" ) )
				.toURI() ).getAbsolutePath();
	}

	public static String getOpenocdLibLocation() throws URISyntaxException, IOException
	{
		return getOpenocdLocation() + File.separatorChar + "lib";
	}
}
