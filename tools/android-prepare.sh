#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources); see pom.xml.
#
#   android-prepare.sh BASEDIR APP_PACKAGE JAVA_HOME [EXTRA_R_PACKAGES]
#
# Inputs, written earlier in the same build by maven-dependency-plugin:build-classpath (phase initialize):
#   target/aar/compile.list   the AAR files of scope compile/provided, in Maven's class-path order
#   target/aar/test.list      the AAR files of every scope (test-only ones = test.list - compile.list)
# Outputs:
#   target/app-src/                              src/main/java less the files listed in build-excludes.txt
#   target/aar/x/NN-name/                         each compile AAR unzipped (res/, R.txt, AndroidManifest.xml ...)
#   target/classes/                               classes.jar (+ libs/*.jar) of every compile AAR, so javac and
#                                                 surefire see them (Maven never puts an AAR on a class path)
#   target/aar-test-classes/                      classes.jar of the test-only AARs (androidx.test:monitor,
#                                                 espresso-idling-resource from Robolectric) -> surefire
#                                                 additionalClasspathElements
#   target/generated-sources/aapt/                R.java of APP_PACKAGE and of every library package whose
#                                                 bytecode uses its own R (+ EXTRA_R_PACKAGES)
#   target/resources.ap_                          binary resource apk for Robolectric (manifest, resources.arsc,
#                                                 res/, assets/)
#   target/generated-test-resources/robolectric/com/android/tools/test_config.properties
#   target/test-hosts                             src/test/hosts + this machine's name (-Djdk.net.hosts.file)
#   target/test-tls/{server.p12,truststore.jks}   self-signed cert of the local HTTPS test server; the
#                                                 truststore = the JDK's CAs + that cert
# Needs: bash, unzip, aapt + /usr/share/android-framework-res/framework-res.apk (apt-get install -y aapt
# android-framework-res unzip).
set -euo pipefail

base=$(cd "$1" && pwd)
app_pkg=$2
java_home=$3
extra_pkgs=${4:-}

aapt=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$aapt" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install -y unzip" >&2; exit 1; }

t=$base/target
aar=$t/aar
gen=$t/generated-sources/aapt
testcls=$t/aar-test-classes
cfgdir=$t/generated-test-resources/robolectric/com/android/tools
rm -rf "$aar/x" "$gen" "$testcls" "$cfgdir"
mkdir -p "$aar/x" "$gen" "$testcls" "$cfgdir" "$t/classes"

# the sources compiled: src/main/java less the first-commit files kept out of the build (build-excludes.txt)
rm -rf "$t/app-src"; cp -r "$base/src/main/java" "$t/app-src"
if [ -f "$base/build-excludes.txt" ]; then
  sed -e 's/#.*//' -e '/^[[:space:]]*$/d' "$base/build-excludes.txt" | while IFS= read -r f; do rm -f "$t/app-src/$f"; done
fi

read_list() { tr ':' '\n' < "$1" | sed '/^$/d'; }
# unzip exits 11 when nothing matched (a jar with no entries): not an error here
unz() { local rc=0; unzip "$@" || rc=$?; [ $rc -eq 0 ] || [ $rc -eq 11 ] || return $rc; }
manifest_pkg() { sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' "$1"; }

mapfile -t compile_aars < <(read_list "$aar/compile.list")
mapfile -t all_aars < <(read_list "$aar/test.list")
declare -A is_compile=()

res_args=(-S "$base/src/main/res")     # first -S wins: the app's own resources override the libraries'
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")
lib_pkgs=()
blob=$aar/classes.blob
: > "$blob"

i=0
for f in "${compile_aars[@]}"; do
  [ "${f##*.}" = aar ] || continue
  is_compile[$f]=1
  i=$((i + 1))
  d=$aar/x/$(printf '%02d' $i)-$(basename "$f" .aar)
  mkdir -p "$d"
  unzip -qq -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unz -qq -o "$j" -d "$t/classes"
    unzip -p "$j" '*.class' >> "$blob" 2>/dev/null || true
  done
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then res_args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(find "$d/assets" -type f -print -quit)" ]; then asset_args+=(-A "$d/assets"); fi
  p=$(manifest_pkg "$d/AndroidManifest.xml")
  if [ -n "$p" ]; then lib_pkgs+=("$p"); fi
done
rm -rf "$t/classes/META-INF"   # the AARs' MANIFEST.MF / *.version files; src/main/resources is copied later

for f in "${all_aars[@]}"; do
  [ "${f##*.}" = aar ] || continue
  [ -n "${is_compile[$f]:-}" ] && continue
  unzip -p "$f" classes.jar > "$aar/tmp.jar"
  unz -qq -o "$aar/tmp.jar" -d "$testcls"
  rm -f "$aar/tmp.jar"
done
rm -rf "$testcls/META-INF"

# R classes needed: each library package whose bytecode references <pkg>/R$..., plus those asked for
r_pkgs=()
for p in $(printf '%s\n' "${lib_pkgs[@]}" | sort -u); do
  [ "$p" = "$app_pkg" ] && continue
  if grep -qaF "${p//.//}/R\$" "$blob"; then r_pkgs+=("$p"); fi
done
for p in ${extra_pkgs//:/ }; do r_pkgs+=("$p"); done
rm -f "$blob"
extra=$(printf '%s\n' "${r_pkgs[@]}" | sort -u | paste -sd: -)
echo "android-prepare: $i AARs, $(( ${#res_args[@]} / 2 )) resource dirs, extra R packages: $extra"

cmd=("$aapt" package -f -m --auto-add-overlay
  -M "$base/src/main/AndroidManifest.xml"
  "${res_args[@]}" "${asset_args[@]}"
  -I "$framework"
  -J "$gen"
  --extra-packages "$extra"
  -F "$t/resources.ap_")
printf '%q ' "${cmd[@]}" > "$aar/aapt-command.txt"; echo >> "$aar/aapt-command.txt"
"${cmd[@]}"

cat > "$cfgdir/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$app_pkg
EOF

# hosts file for -Djdk.net.hosts.file: the app's hosts -> 127.0.0.1, plus this machine's own name
# (with jdk.net.hosts.file set the JVM resolves nothing else; InetAddress.getLocalHost() needs its name)
{ if [ -f "$base/src/test/hosts" ]; then cat "$base/src/test/hosts"; fi; echo "127.0.0.1 localhost"; echo "127.0.0.1 $(hostname 2>/dev/null || cat /proc/sys/kernel/hostname)"; } > "$t/test-hosts"

# self-signed certificate for the local HTTPS server used by the HTTP tests
tls=$t/test-tls
if [ ! -f "$tls/truststore.jks" ]; then
  rm -rf "$tls"; mkdir -p "$tls"
  kt=$java_home/bin/keytool
  "$kt" -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=api.shop.example \
    -ext "SAN=$(sed -n 's/^127\.0\.0\.1[[:space:]]\+//p' "$base/src/test/hosts" 2>/dev/null | tr ' ' '\n' | sed '/^$/d;s/^/dns:/' | paste -sd, -),dns:localhost,ip:127.0.0.1" \
    -keystore "$tls/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
  "$kt" -exportcert -alias server -keystore "$tls/server.p12" -storepass changeit -file "$tls/server.crt" >/dev/null 2>&1
  # the JDK's own CAs + ours, so that anything else in the test JVM that uses TLS still works
  "$kt" -importkeystore -noprompt -srckeystore "$java_home/lib/security/cacerts" -srcstorepass changeit \
    -destkeystore "$tls/truststore.jks" -deststoretype JKS -deststorepass changeit >/dev/null 2>&1 || true
  "$kt" -importcert -noprompt -alias lantelio-test-server -file "$tls/server.crt" \
    -keystore "$tls/truststore.jks" -storetype JKS -storepass changeit >/dev/null 2>&1
fi
