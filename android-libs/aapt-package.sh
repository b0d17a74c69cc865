#!/usr/bin/env bash
# Links the app's resources with its libraries' (unpacked by this module) against Debian's
# framework-res into target/resources.apk, writes the libraries' R classes into
# target/generated-sources/aapt (the app keeps its own R.java), and tells Robolectric where the
# manifest and the resources are through com/android/tools/test_config.properties.
set -euo pipefail
app=$1
framework=$2
libs="$app/android-libs/target/aar"
gen="$app/target/generated-sources/aapt"
rm -rf "$gen"
mkdir -p "$gen" "$app/target/test-classes/com/android/tools"
res_args=(-S "$app/src/main/res")
packages=()
for dir in "$libs"/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$app/src/main/AndroidManifest.xml" -I "$framework" "${res_args[@]}" \
  -J "$gen" --extra-packages "$extra" -F "$app/target/resources.apk"
rm -f "$gen/com/jalriro/app/R.java"
cat > "$app/target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$app/src/main/AndroidManifest.xml
android_resource_apk=$app/target/resources.apk
android_custom_package=com.jalriro.app
EOF
