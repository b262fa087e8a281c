# Unpacks the support-library AARs that Maven copied to target/aar-files: their classes go into
# target/classes (androidx.test ones into target/test-classes), and aapt builds the R classes and
# the resource apk Robolectric reads from src/main/res plus every AAR's res.
set -e
cd "$(dirname "$0")"
mkdir -p target/aar target/classes target/test-classes target/generated-sources/r
for f in target/aar-files/*.aar; do
  n=$(basename "$f" .aar); rm -rf "target/aar/$n"; mkdir -p "target/aar/$n"; unzip -q -o "$f" -d "target/aar/$n"
  if [ -f "target/aar/$n/classes.jar" ]; then
    case $n in
      androidx.test*) unzip -q -o "target/aar/$n/classes.jar" -d target/test-classes ;;
      *) unzip -q -o "target/aar/$n/classes.jar" -d target/classes ;;
    esac
  fi
done
S=""; PK="d.nd_universal_base:com.mobile.fps.cmstrike.zhibo:cmswat.quaveren.com.nd_baseapi"
for d in target/aar/*; do
  if [ -d "$d/res" ]; then S="$S -S $d/res"; PK="$PK:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"; fi
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $S --extra-packages "$PK" -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
