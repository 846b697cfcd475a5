#!/usr/bin/env bash
# Android resource/AAR preparation for a plain Maven build (no Android SDK, no Gradle).
# Run by exec-maven-plugin in the generate-sources phase. Needs: aapt (Debian package "aapt"),
# a framework-res.apk (Debian package "android-framework-res"), unzip, awk, sed.
# Inputs (environment):
#   TARGET         ${project.build.directory}
#   MANIFEST       text AndroidManifest.xml of the app
#   RES_DIR        app res/ folder (first -S: wins over library resources)
#   FRAMEWORK_RES  framework-res.apk passed to aapt -I
#   EXTRA_PACKAGES colon-separated packages that get a full copy of the app R class (aapt --extra-packages)
# AARs must already be in $TARGET/aar/main (compile scope) and $TARGET/aar/all (every scope),
# put there by maven-dependency-plugin:copy-dependencies.
set -euo pipefail
: "${TARGET:?}" "${MANIFEST:?}" "${RES_DIR:?}" "${FRAMEWORK_RES:?}"
EXTRA_PACKAGES=${EXTRA_PACKAGES:-}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }
AAR=$TARGET/aar
X=$AAR/exploded
GEN=$TARGET/generated-sources/aapt
mkdir -p "$X" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

res_args=()
declare -A lib_rtxt   # library package -> its R.txt file(s), for libraries that declare resources
for aar in "$AAR"/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$X/$name
  if [ -f "$AAR/main/$name.aar" ]; then dest=$TARGET/classes; scope=main; else dest=$TARGET/test-classes; scope=test; fi
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt v1 does not know aapt2's <id name=.../> shorthand, nor attrs newer than the framework-res it links against
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
      find "$dir/res" -name '*.xml' -exec sed -i -E 's# android:lStar="[^"]*"##g' {} +
    fi
    touch "$dir/.done"
  fi
  # AAR class files go straight into the class-path directory of their scope (target/classes or target/test-classes)
  stamp=$dest/META-INF/aar-stamps/$name
  if [ ! -f "$stamp" ] || [ "$dir/.done" -nt "$stamp" ]; then
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && unzip -qq -o "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    done
    mkdir -p "$(dirname "$stamp")"; touch "$stamp"
  fi
  [ "$scope" = main ] || continue
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && lib_rtxt[$pkg]="${lib_rtxt[$pkg]:-} $dir/R.txt"
  fi
done

# ---- aapt: R.java for the app package (+ extra packages), R.txt, and the resource APK for Robolectric
rm -rf "$GEN"; mkdir -p "$GEN"
extra=()
[ -n "$EXTRA_PACKAGES" ] && extra=(--extra-packages "$EXTRA_PACKAGES")
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  -S "$RES_DIR" "${res_args[@]}" \
  -J "$GEN" --output-text-symbols "$TARGET" "${extra[@]}" \
  -F "$TARGET/resources.ap_"

# ---- library R classes: only each library's own symbols (from its R.txt), with the final ids from the app R.txt
for pkg in "${!lib_rtxt[@]}"; do
  out=$GEN/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; jt[k] = $1; next }
    { k = $2 " " $3; if ((k in val) && !(k in seen)) { seen[k] = 1; types[$2] = types[$2] k "\n" } }
    END {
      print "package " pkg ";"; print "public final class R {"
      for (t in types) {
        print "  public static final class " t " {"
        n = split(types[t], ks, "\n")
        for (i = 1; i <= n; i++) if (ks[i] != "") {
          split(ks[i], p, " "); v = val[ks[i]]; gsub(/[{}]/, "", v)
          if (jt[ks[i]] == "int[]") print "    public static final int[] " p[2] " = {" v "};"
          else print "    public static final int " p[2] " = " v ";"
        }
        print "  }"
      }
      print "}"
    }' "$TARGET/R.txt" ${lib_rtxt[$pkg]} > "$out"
done

# ---- native libraries the code loads by name: empty host stand-ins (stubs/native/empty.c), on java.library.path
NATIVE=$TARGET/native
mkdir -p "$NATIVE"
for lib in marsxlog c++_shared lame; do
  [ -f "$NATIVE/lib$lib.so" ] || cc -shared -fPIC -o "$NATIVE/lib$lib.so" "$(dirname "$0")/../stubs/native/empty.c"
done

# ---- Robolectric: point it at the manifest and the binary resource APK (read from the test class path)
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$pkg
PROPS
echo "android-prep: ${#res_args[@]} res args, ${#lib_rtxt[@]} library R classes, package $pkg"
