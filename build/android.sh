#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the app's resources with theirs (Debian's aapt),
# writing R for every package the sources import R from, and Robolectric's test_config.properties.
set -euo pipefail
target=$1; framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars; unpacked=$target/aars-unpacked; gen=$target/generated-sources/r
mkdir -p "$unpacked" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=(); packages=(com.selrilio.pay.lib.core com.selrilio.lib.payhome com.selrilio.lib.login com.TelraLin.deals)
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    out=$target/classes; case $name in monitor-*|espresso-*) out=$target/test-classes;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --min-sdk-version 16 --target-sdk-version 25 \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
-I "$framework" $( [ -d "$root/src/main/assets" ] && echo -A "$root/src/main/assets") -J "$gen" --extra-packages "$extra" -F "$target/app.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.selrilio.pay
PROPS
