#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpacks each AAR's classes.jar into target/classes, then makes
# R.java and the resource apk from src/main/res and the AARs' res/ with Debian's aapt, and tells
# Robolectric where they are.
set -e
t=target
rm -rf $t/aar-res
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=()
pkgs=()
for aar in $t/aars/*.aar; do
  d=$t/aar-res/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qqo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then
    # aapt v1 rejects <id name="x"/> and format= on <attr name="android:...">.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name=#<item type="id" name=#g' -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/r -F $t/resources.apk
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=com.garbevel.boleditor
END
