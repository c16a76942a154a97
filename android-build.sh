#!/usr/bin/env bash
# The Android part of an app module's build, run by the parent pom in the module's folder:
# unpacks the AARs that Maven copied to target/aar (and target/test-aar) onto the class paths,
# then has aapt make R and the resource package that Robolectric reads.
# Usage: android-build.sh APP_PACKAGE
set -e
pkg=$1
unpack() {
  for f in target/$1/*.aar; do
    x=target/$1/$(basename $f .aar)
    mkdir -p $x
    unzip -qo $f -d $x
    for j in $x/classes.jar $x/libs/*.jar; do
      [ ! -e $j ] || unzip -qo $j -d $2 -x 'META-INF/*'
    done
  done
}
unpack aar target/classes
unpack test-aar target/test-classes
res=; pkgs=; sep=
for x in target/aar/*/; do
  [ ! -d $x/res ] || res="$res -S $x/res"
  pkgs=$pkgs$sep$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/AndroidManifest.xml | head -1)
  sep=:
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res -A src/main/assets \
  --extra-packages $pkgs -J target/generated-sources/r -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  $PWD/src/main/AndroidManifest.xml $PWD/target/resources.ap_ $pkg \
  > target/test-classes/com/android/tools/test_config.properties
