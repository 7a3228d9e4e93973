-- nissan.db: Nissan module code descriptions, read by DTCNissanFragment.showDtcInfo
-- (SELECT descripcion FROM codigos WHERE codigo = ?). Build: sqlite3 nissan.db < nissan.sql
CREATE TABLE android_metadata (locale TEXT DEFAULT 'es_MX');
INSERT INTO android_metadata VALUES ('es_MX');
CREATE TABLE codigos (codigo TEXT PRIMARY KEY, descripcion TEXT NOT NULL);
INSERT INTO codigos VALUES ('P0335', 'Sensor de posición del cigüeñal (POS): circuito. El ECM no recibe la señal del sensor durante el arranque o con el motor en marcha.');
INSERT INTO codigos VALUES ('P0101', 'Sensor de flujo de masa de aire (MAF): rango o desempeño. La señal no corresponde a la carga del motor.');
INSERT INTO codigos VALUES ('P0705', 'Sensor de rango de la transmisión (interruptor PNP): circuito. Señales de posición de la palanca incoherentes.');
INSERT INTO codigos VALUES ('C1105', 'Sensor de velocidad de la rueda trasera derecha: circuito abierto o en corto.');
INSERT INTO codigos VALUES ('P0507', 'Régimen de marcha mínima mayor al esperado. Realice el aprendizaje del volumen de aire en marcha mínima.');
INSERT INTO codigos VALUES ('P2135', 'Sensores de posición de la mariposa (TPS 1 y 2): señales no coinciden.');
