/* Stand-in for the compiler plug-in: the compiler directory is this stand-in bundle's own entry */
package fr.ac6.mcu.externaltools.arm_none.linux32;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.FrameworkUtil;

public class MCUCompilerPlugin
{
	public static String getCompilerLocation() throws URISyntaxException, IOException
	{
		return new File( FileLocator.resolve( FrameworkUtil.getBundle( MCUCompilerPlugin.class )
				.getEntry( "tools/compiler" ) )
				.toURI() ).getAbsolutePath();
	}
}
