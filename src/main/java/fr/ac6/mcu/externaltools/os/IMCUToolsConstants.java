package fr.ac6.mcu.externaltools.os;

import java.io.File;

/**
 * Global MCU l32 constants to share with nested plug-ins
 */
public interface IMCUToolsConstants
{
	/** tool location within plug-in */
	public static final String			TOOLS_DIRECTORY					= "tools";
	/** resources location within plug-in */
	public static final String			RESOURCES_DIRECTORY				= "resources";
	/** application data used within user's HOME directory */
	public static final String			ROAMING_DIRECTORY				= ".ac6"
																				+ File.separatorChar + "SW4STM32";
	/** tool location within plug-in */
	public static final String			MAKE_DIRECTORY					= "make";
	/** tool location within plug-in */
	public static final String			COMPILER_DIRECTORY				= "compiler";
	/** tool location within plug-in */
	public static final String			OPENOCD_DIRECTORY				= "openocd";
	/** tool location within plug-in */
	public static final String			FLASHER_DIRECTORY				= "flasher";
	/* binary */
	public static final String			FLASHER_BIN						= "ac6_stm32flasher";
	/**
	 * Binary names are bare file names, joined to a directory by the callers.
	 */
	public static final String			RESET_BIN						= "ac6_stm32reset";
	public static final String			FLASHER_ALGO					= "algo";
	/**
	 * Also returned by MCUOSToolsPlugin.getOpenOcdBinName.
	 */
	public static final String			OPENOCD_BIN						= "openocd";
	/* environment variables */
	public static final String			LD_LIBRARY_PATH					= "LD_LIBRARY_PATH";
}
