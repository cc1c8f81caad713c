#!/usr/bin/env bash
# Unpacks the Android libraries that Maven cannot put on a class path (AARs, the apklib)
# and makes R.java and the resource package with Debian's aapt.
# Usage: android-prepare.sh <project dir> <build dir>
set -euo pipefail
base=$1 target=$2
work=$target/android-unpack
rm -rf "$work"; mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# $1 = aar, $2 = class output dir: classes.jar and libs/*.jar, without META-INF
unpack_aar() {
  local dir=$work/$(basename "$1" .aar)
  mkdir -p "$dir"
  unzip -q -o "$1" 'classes.jar' 'libs/*.jar' -d "$dir" 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -x "META-INF/*" -d "$2"; fi
  done
}
for aar in "$target"/android-libs/*.aar; do unpack_aar "$aar" "$target/classes"; done
for aar in "$target"/android-test-libs/*.aar; do unpack_aar "$aar" "$target/test-classes"; done

vpi=$target/apklib/viewpagerindicator
rm -rf "$vpi"; mkdir -p "$vpi"
unzip -q -o "$target"/android-libs/library-2.4.1.apklib 'src/*' 'res/*' -d "$vpi"
# android-all shows LinearLayout's hidden, protected hasDividerBeforeChildAt, which the library's
# private method of the same name would narrow: javac refuses that.
sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' \
  "$vpi/src/com/viewpagerindicator/IcsLinearLayout.java"

aapt package -f -m --auto-add-overlay --extra-packages com.viewpagerindicator \
  -J "$target/generated-sources/r" --custom-package com.pritalia \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -S "$vpi/res" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"

# The manifest's permission makes aapt write a Manifest class: the project keeps its own.
rm -f "$target/generated-sources/r/com/pritalia/Manifest.java"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.pritalia
PROPS
