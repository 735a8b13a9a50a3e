# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path and
# compiles the app's and their resources with Debian's aapt into target/resources.ap_, with an R
# class for each library package. The committed com/belrofen/coio/R.java stays the app's R.
set -e
T=target
rm -rf $T/aar $T/ids $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=() pkgs=()
for a in $T/aars/*/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    out=$T/classes
    case $d in *monitor*|*espresso*) out=$T/test-classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $out
    done
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    [ -d "$d/res" ] || continue
    # aapt v1 knows API 29: drop newer folders and write the newer syntax the old way.
    rm -rf "$d"/res/*-v31
    find "$d/res" -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
        -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item type="dimen" name="\1">\2</item>#g' \
        -e 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
done
# An id pinned in public.xml must be defined in values, where an @+id of a layout comes too late.
mkdir -p $T/ids/values
{ echo '<resources>'
  sed -n 's/<public type="id" name="\([^"]*\)".*/<item type="id" name="\1"\/>/p' src/main/res/values/public.xml
  echo '</resources>'; } > $T/ids/values/ids.xml
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res -S $T/ids "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_
rm $T/generated-sources/r/com/belrofen/coio/R.java
echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
