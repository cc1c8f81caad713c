package com.renlevex.libVisioDevKit;

/**
 * Static entry points into libVisioDevKitJNI. Each cast returns null when the native cast fails,
 * so callers must check the result before using it.
 */
public class libVisioDevKit implements libVisioDevKitConstants {
	
	/**
	 * Returns the empty string singleton.
	 */
	public static String getMsEmptyString()
	{
		// Read through JNI on every call; nothing is cached on the Java side.
		return libVisioDevKitJNI.msEmptyString_get();
	}

	/**
	 * Casts <i>inIModule</i> into a VgSimpleGestureManipulator.
	 * @param	inIModule	The VgManipulator instance to cast.
	 * @return	The casted manipulator, or nil (JAVA null) if the cast is impossible.
	 */
	public static VgSimpleGestureManipulator castToVgSimpleGestureManipulator(VgManipulator inIModule)
	{
		// Both the raw pointer and the Java wrapper are handed to the native cast. Every cast
		// helper here follows this same form.
		long cPtr = libVisioDevKitJNI.castToVgSimpleGestureManipulator(VgManipulator.getCPtr(inIModule), inIModule);
		// A zero pointer means the object is not of the target type, so no wrapper is built. Any
		// new cast helper should keep the same false flag used by the others.
		return (cPtr == 0) ? null : new VgSimpleGestureManipulator(cPtr, false);
	}

	/**
	 * Casts <i>inIModule</i> into a VgI3DModule.
	 * @param	inIModule	The VgIModule instance to cast.
	 * @return	The casted module, or nil (JAVA null) if the cast is impossible.
	 */
	public static VgI3DModule castToI3DModule(VgIModule inIModule)
	{
		long cPtr = libVisioDevKitJNI.castToI3DModule(VgIModule.getCPtr(inIModule), inIModule);
		return (cPtr == 0) ? null : new VgI3DModule(cPtr, false);
	}

	/**
	 * Casts <i>inMarkerDescriptor</i> into a VgIconMarkerDescriptor.
	 * @param	inMarkerDescriptor	The VgMarkerDescriptor instance to cast.
	 * @return	The casted marker descriptor, or nil (JAVA null) if the cast is impossible.
	 */
	public static VgIconMarkerDescriptor castToIconMarkerDescriptor(VgMarkerDescriptor inMarkerDescriptor)
	{
		long cPtr = libVisioDevKitJNI.castToIconMarkerDescriptor(VgMarkerDescriptor.getCPtr(inMarkerDescriptor), inMarkerDescriptor);
		return (cPtr == 0) ? null : new VgIconMarkerDescriptor(cPtr, false);
	}

	/**
	 * Casts <i>inMarkerDescriptor</i> into a VgTextMarkerDescriptor.
	 * @param	inMarkerDescriptor	The VgMarkerDescriptor instance to cast.
	 * @return	The casted marker descriptor, or nil (JAVA null) if the cast is impossible.
	 */
	public static VgTextMarkerDescriptor castToTextMarkerDescriptor(VgMarkerDescriptor inMarkerDescriptor)
	{
		long cPtr = libVisioDevKitJNI.castToTextMarkerDescriptor(VgMarkerDescriptor.getCPtr(inMarkerDescriptor), inMarkerDescriptor);
		return (cPtr == 0) ? null : new VgTextMarkerDescriptor(cPtr, false);
	}

	/**
	 * Casts <i>inModule</i> into a VgIMapModule.
	 * @param	inModule	The VgIModule instance to cast.
	 * @return	The casted module, or nil (JAVA null) if the cast is impossible.
	 */
	public static VgIMapModule castToIMapModule(VgIModule inModule)
	{
		long cPtr = libVisioDevKitJNI.castToIMapModule(VgIModule.getCPtr(inModule), inModule);
		return (cPtr == 0) ? null : new VgIMapModule(cPtr, false);
	}

	/**
	 * Casts <i>inModule</i> into a VgIRoutingModule.
	 * @param	inModule	The VgIModule instance to cast.
	 * @return	The casted module, or nil (JAVA null) if the cast is impossible.
	 */
	public static VgIRoutingModule castToIRoutingModule(VgIModule inModule)
	{
		long cPtr = libVisioDevKitJNI.castToIRoutingModule(VgIModule.getCPtr(inModule), inModule);
		return (cPtr == 0) ? null : new VgIRoutingModule(cPtr, false);
	}

	/**
	 * Casts <i>inModule</i> into a VgINavigationModule.
	 * @param	inModule	The VgIModule instance to cast.
	 * @return	The casted module, or nil (JAVA null) if the cast is impossible.
	 */
	public static VgINavigationModule castToINavigationModule(VgIModule inModule)
	{
		long cPtr = libVisioDevKitJNI.castToINavigationModule(VgIModule.getCPtr(inModule), inModule);
		return (cPtr == 0) ? null : new VgINavigationModule(cPtr, false);
	}
}
