#!/usr/bin/env bash
# Resource step of the build, run by Maven at generate-sources. Maven puts no AAR on a class
# path, so each AAR that it copied to target/aar is unpacked here: its classes.jar goes into
# target/classes, and its res/ goes with the app's own to Debian's aapt, which makes R for the
# app and for every AAR package, and the resource package that Robolectric loads.
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
cd "$root"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p target/classes target/test-classes/com/android/tools target/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$root/$aar")
    (cd target/classes && jar xf "$root/$dir/classes.jar" && rm -rf META-INF)
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.welrotra.sonalikapure
PROPS
