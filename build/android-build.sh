#!/usr/bin/env bash
# Android steps of the Maven build (pom.xml runs this): unpack the AARs, link the resources with aapt
# into R classes and a resource package for Robolectric, then compile Kotlin (with the synthetic-view
# plugin) and Java, leaving out the files on pom.xml's staging list.
set -euo pipefail
step=$1; cd "$(dirname "$0")/.."
T=target; APP_PKG=com.raltetix.news.yulinrb
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
cp_jars() { tr ':' '\n' < $T/classpath.txt | grep '\.jar$' | paste -sd: -; }

if [ "$step" = resources ]; then
  rm -rf $T/aars $T/generated-sources/r && mkdir -p $T/aars $T/generated-sources/r $T/classes
  res=(); pkgs=()
  for aar in $( (cat $T/classpath.txt; echo; cat $T/test-aars.txt) | tr ':' '\n' | grep '\.aar$' | sort -u); do
    d=$T/aars/$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
    # aapt v1 reads no <id name=".."/> tags (newer AndroidX values): write them as id items.
    [ -d "$d/res" ] && res+=(-S "$d/res") && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p")
  done
  pkgs+=($(grep -v '^#' build/r-packages.txt || true))
  extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx $APP_PKG | sort -u | paste -sd:)
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
  exit 0
fi

if [ "$step" = compile ]; then
  sed -n '/<staging.list>/,/<\/staging.list>/p' pom.xml | grep -E '^\s*(src|stubs)/' | sed 's/^\s*//' | sort > $T/staged.txt
  { find src/main/java stubs -name '*.java' -o -name '*.kt' 2>/dev/null; } | sort | comm -23 - $T/staged.txt > $T/sources.txt
  find $T/generated-sources/r -name '*.java' >> $T/sources.txt
  CP="$T/classes:$(cp_jars)"
  KC=$(ls $T/kotlinc/*.jar | paste -sd:)
  rm -rf $T/kotlin-classes && mkdir -p $T/kotlin-classes
  if grep -q '\.kt$' $T/sources.txt; then
    java -Xmx${KOTLINC_XMX:-6g} -Xss8m -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
      -no-stdlib -no-reflect -jvm-target 1.8 -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:ignore -nowarn \
      -Xplugin=$(ls $T/kotlinc-plugin/kotlin-android-extensions-*.jar) \
      -P plugin:org.jetbrains.kotlin.android:package=$APP_PKG \
      -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
      -classpath "$CP" -d $T/kotlin-classes @$T/sources.txt
    cp -r $T/kotlin-classes/. $T/classes/
  fi
  grep '\.java$' $T/sources.txt > $T/java-sources.txt || true
  if [ -s $T/java-sources.txt ]; then
    javac -nowarn -encoding UTF-8 -proc:none --release 17 -Xmaxerrs 100000 \
      -cp "$T/kotlin-classes:$CP" -d $T/classes @$T/java-sources.txt
  fi
fi
