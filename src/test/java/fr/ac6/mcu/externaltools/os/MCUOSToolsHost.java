package fr.ac6.mcu.externaltools.os;

import java.io.File;
import java.util.Map;
import java.util.ServiceLoader;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Host's part: launches Equinox with the platform bundles, the stand-in and this plug-in
 */
public class MCUOSToolsHost
{
	/** This plug-in as the framework installed it */
	private static Bundle plugin;

	/** Launches the framework once per JVM and starts the plug-in */
	public static synchronized Bundle launch() throws Exception
	{
		// Tests and main share one framework per JVM, so only the first call installs anything;
		// synchronized keeps parallel first calls from launching two.
		if( plugin == null )
		{
			// The first FrameworkFactory on the class path is used. Cleaning storage on first init
			// keeps bundles cached by an earlier run out, and the extra packages are exported by
			// the system bundle so bundles importing them can resolve.
			Framework framework = ServiceLoader.load( FrameworkFactory.class )
					.iterator()
					.next()
					.newFramework( Map.of( "org.osgi.framework.storage", "target/osgi",
							"org.osgi.framework.storage.clean", "onFirstInit",
							"org.osgi.framework.system.packages.extra",
							"javax.servlet,javax.servlet.http,javax.servlet.jsp,org.apache.commons.beanutils,org.jdom,org.jdom.input" ) );
			framework.start();
			BundleContext context = framework.getBundleContext();
			// Without the Surefire property, as when run through main, the JVM's own class path is
			// used.
			String jars = System.getProperty( "surefire.test.class.path", System.getProperty( "java.class.path" ) )
					+ ":/usr/share/java/batik-css.jar:/usr/share/java/batik-util.jar"
					+ ":/usr/share/java/batik-gui-util.jar:/usr/share/java/batik-i18n.jar";
			for( String jar : jars.split( File.pathSeparator ) )
			{
				try
				{
					// The reference protocol makes the framework read each jar where it lies
					// instead of copying it into storage.
					context.installBundle( "reference:file:" + jar );
				}
				catch( BundleException e )
				{
					// jars the framework refuses, such as its own
				}
			}
			context.installBundle( "reference:file:" + new File( "stubs/target/classes" ).getAbsolutePath() );
			plugin = context.installBundle( "reference:file:" + new File( "target/classes" ).getAbsolutePath() );
			plugin.start();
		}
		return plugin;
	}

	/** Calls a static method of the plug-in's class as the framework loaded it */
	public static Object call( String method ) throws Exception
	{
		// The class is loaded through the bundle because the test class path's copy is a different
		// class with its own static state.
		return launch().loadClass( MCUOSToolsPlugin.class.getName() )
				.getMethod( method )
				.invoke( null );
	}

	public static void main( String[] args ) throws Exception
	{
		for( String job : new String[] { "getUniqueIdentifier", "getResourceLocation", "getToolsLocation",
				"getMakeLocation", "getFlasherLocation", "getRoamingLocation", "getCompilerLocation",
				"getOpenOcdLocation", "getOpenOcdBinName", "getOpenOcdEnvp" } )
		{
			System.out.println( job + ": " + call( job ) );
		}
		plugin.stop();
		System.out.println( "stopped, getDefault: " + call( "getDefault" ) );
		// The framework is never stopped, so exit ends the JVM whatever threads it left running.
		System.exit( 0 );
	}
}
