#!/bin/bash
# Links src/main/res with the resources of the unpacked AARs: R classes for the app and each AAR
# package, the compiled resources for Robolectric, and the AAR classes on the class path.
# $1: the build directory (target by default).
set -e
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}; mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=""; P=""
for a in $T/aar/*.aar; do d=$T/aar/$(basename $a .aar); [ -d $d ] || (mkdir -p $d && cd $d && unzip -qo ../$(basename $a)); done
for d in $T/aar/*/; do
  # GPUImage's own renderer needs OpenGL ES: its stand-in in stubs/ takes the place of GPUImage
  X=('META-INF/*'); case $d in */gpuimage/) X+=('jp/co/cyberagent/android/gpuimage/GPUImage.class' 'jp/co/cyberagent/android/gpuimage/GPUImage$*');; esac
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo $d/classes.jar -x "${X[@]}")
  # the old support library lends Glide 3 its classes only; its resources repeat androidx core's
  if [ -d $d/res ] && ! grep -q 'package="android.support' $d/AndroidManifest.xml; then
    # aapt 1 reads neither aapt 2's <id> tag, nor a format on an android: attribute, nor @id/ of an id not yet made
    sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]+" name="(android:[^"]+)"#<attr name="\1"#g' $d/res/values/values.xml 2>/dev/null || true
    find $d/res -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    S="$S -S $d/res"; P="$P:$(grep -oP 'package="\K[^"]+' $d/AndroidManifest.xml)"
  fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $S --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages ${P#:}
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.telsara.photoeditor
P
