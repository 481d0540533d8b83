#!/usr/bin/env bash
# Run by Maven before compile: puts the AARs' classes on the class path, then makes R, the resource
# apk and Robolectric's test_config.properties with Debian's aapt (v1).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar" "$T/res" "$T/generated-sources/r"
mkdir -p "$T/classes/com/android/tools" "$T/aar" "$T/res" "$T/generated-sources/r" "$T/assets"
# aapt v1 knows no res/navigation: the graph goes in as xml.
cp -r src/main/res "$T/res/app"
mv "$T/res/app/navigation" "$T/res/app/xml"
sed -i 's#@navigation/#@xml/#' "$T/res/app/layout/"*.xml
dirs=(-S "$T/res/app")
packages=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null
  done
  if [ -d "$d/res" ]; then
    # Forms that aapt2 takes and aapt v1 rejects.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    dirs+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    # androidx.cardview's R is in the sources, with its ids.
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ "$pkg" = androidx.cardview ] || packages+=("$pkg")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${dirs[@]}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --custom-package com.solnevik.buttonsounds \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)"
cat > "$T/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.solnevik.buttonsounds
EOF
