#!/usr/bin/env bash
# Starts the service on this machine: builds it, creates its database and schema when missing,
# loads the example datasets when there are none, starts the stand-in server (stubs/) for the
# metadata, zone and YARN services, then the service itself on port 8080. Arguments go to the
# service's JVM, e.g. -Dspark.master=yarn.
set -euo pipefail
cd "$(dirname "$0")"

mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS dataquality CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'dataquality'@'localhost' IDENTIFIED BY 'dataquality';
CREATE USER IF NOT EXISTS 'dataquality'@'127.0.0.1' IDENTIFIED BY 'dataquality';
GRANT ALL ON dataquality.* TO 'dataquality'@'localhost';
GRANT ALL ON dataquality.* TO 'dataquality'@'127.0.0.1';
SQL
mysql -uroot dataquality < src/main/resources/schema.sql
if [ "$(mysql -uroot -N dataquality -e 'select count(*) from dict_dataset')" = 0 ]; then
  mysql -uroot dataquality < stubs/example-data.sql
fi

cp="target/classes:$(cat target/classpath.txt)"
java -cp "$cp" stubs.StandInServer &
stub=$!
trap 'kill $stub' EXIT
java --add-opens java.base/java.lang=ALL-UNNAMED "$@" -cp "$cp" com.raltafen.hubble.dataquality.DataQuality
