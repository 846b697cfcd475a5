/* Stand-in for the device-only native libraries that the app loads by name (Mars xlog's libmarsxlog and
 * libc++_shared, the LAME encoder's liblame): an empty shared library built for this host by
 * build/android-prep.sh, so that System.loadLibrary finds them. Their Java/Kotlin sides are stand-ins in stubs/. */
void ata_native_stand_in(void) {}
