#!/usr/bin/env bash
# Run by Maven before compiling. Copies the sources that compile (src/main/java and stubs/ less
# the files named in excluded-sources.txt) to TARGET_DIR/src; unpacks the AARs that Maven copied to
# TARGET_DIR/aar-files and puts their classes in TARGET_DIR/classes; and builds R (for the app
# and for each library package that reads its own R) and the resource table that Robolectric
# reads, with Debian's aapt, from src/main/res and the AARs' res/.
# R is compiled here, into TARGET_DIR/classes: as a source it would hide the libraries' packages
# from the Kotlin compiler.
# Usage: build/prepare.sh TARGET_DIR
set -euo pipefail
target=$1; out=$target/r
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/src" && mkdir -p "$target/src" && cp -r src/main/java/. "$target/src/"
[ -d stubs ] && cp -r stubs/. "$target/src/"
while IFS= read -r file; do
  [ -n "$file" ] && rm -f "$target/src/$file"
done < excluded-sources.txt
# The Kotlin compiler gets the sources as a list of files (target/kotlin-sources.txt): given the
# folder, it fails to resolve the libraries' nested classes.
(cd "$target/src" && find "$PWD" -name '*.kt' -o -name '*.java') > "$target/kotlin-sources.txt"
res_args=(-S src/main/res)
packages=()
rm -rf "$target/aar-res" "$target/aars"
mkdir -p "$target/aar-res" "$target/classes"
for file in "$target"/aar-files/*.aar; do
  dir="$target/aars/$(basename "$file" .aar)"
  mkdir -p "$dir" && unzip -q -o "$file" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
done
for aar in "$target"/aars/*/; do
  name=$(basename "$aar")
  if [ -f "$aar/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
  [ -d "$aar/res" ] || continue
  cp -r "$aar/res" "$target/aar-res/$name"
  # this aapt rejects a format on an android: attribute that a library declares again, and
  # knows ids only as <item type="id">
  find "$target/aar-res/$name" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
    's{<attr\b([^>]*)>}{my $a = $1; $a =~ s/\s+format="[^"]*"// if $a =~ /name="android:/; "<attr$a>"}ge;
     s{<id name=}{<item type="id" name=}g' {} +
  res_args+=(-S "$target/aar-res/$name")
done
rm -rf "$out"; mkdir -p "$out"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$framework" \
  -J "$out" -F "$target/resources.ap_" --extra-packages "$extra"
javac -nowarn --release 17 -d "$target/classes" $(find "$out" -name R.java)
