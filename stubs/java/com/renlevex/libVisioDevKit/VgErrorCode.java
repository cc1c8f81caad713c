/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): the engine's error codes. */
package com.renlevex.libVisioDevKit;

public enum VgErrorCode {
  eNoError, eFileNotFound, eInvalidFile, eInvalidLicense
}
