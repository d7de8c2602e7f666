-- Tables of the LIGEIRO server stand-in (H2, MSSQLServer mode).
CREATE TABLE cooperativa (cod_cooperativa INT PRIMARY KEY, nom_cooperativa VARCHAR(80), num_versao_min INT,
  txt_foto_url VARCHAR(200), num_band INT, vl_band DOUBLE, vl_executivo DOUBLE, vl_utilitario DOUBLE,
  vl_embarque DOUBLE, vl_min_corrida DOUBLE, vl_min_parada DOUBLE, vl_minimo DOUBLE, vl_viagem DOUBLE,
  vl_embarque_via DOUBLE);
CREATE TABLE cadastro (cod_cadastro BIGINT AUTO_INCREMENT PRIMARY KEY, nom_completo VARCHAR(100), num_cpf VARCHAR(14),
  txt_senha VARCHAR(20), nom_primeiro VARCHAR(40), num_ratr VARCHAR(20), id_imei VARCHAR(30), txt_marca_modelo VARCHAR(60),
  num_ano_modelo VARCHAR(4), cod_placa VARCHAR(8), num_tel_vtr VARCHAR(15), txt_email VARCHAR(80), ind_cartao BOOLEAN,
  ind_debito BOOLEAN, ind_utilitario BOOLEAN, dt_cadastro TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE area (cod_area INT PRIMARY KEY, nom_area VARCHAR(60), txt_cor VARCHAR(6), cod_pa INT, nom_pa VARCHAR(60));
CREATE TABLE area_gps (cod_area INT, num_ordem INT, num_latitude DOUBLE, num_longitude DOUBLE, PRIMARY KEY (cod_area, num_ordem));
CREATE TABLE vtr (cod_vtr INT PRIMARY KEY, cod_cooperativa INT, nom_primeiro VARCHAR(40), txt_senha VARCHAR(20),
  ind_prestador BOOLEAN DEFAULT FALSE, ind_parceiro BOOLEAN DEFAULT FALSE, ind_frota BOOLEAN DEFAULT TRUE,
  ind_status VARCHAR(1) DEFAULT 'L', ind_comunicacao VARCHAR(1) DEFAULT 'S', ind_inativo BOOLEAN DEFAULT FALSE,
  ind_bloqueio BOOLEAN DEFAULT FALSE, dt_termo_resp TIMESTAMP, num_latitude DOUBLE, num_longitude DOUBLE,
  dt_posicao TIMESTAMP, cod_area INT, dt_fila TIMESTAMP, txt_qrt VARCHAR(40), hs_qti VARCHAR(5), txt_obs_ced VARCHAR(200),
  txt_promocao VARCHAR(100), txt_sub_promocao1 VARCHAR(100), txt_sub_promocao2 VARCHAR(100), tx_promocao1 VARCHAR(10),
  tx_promocao2 VARCHAR(10), id_imei VARCHAR(30));
CREATE TABLE os (cod_cooperativa INT, cod_os BIGINT, num_ano INT, cod_area INT, cod_status INT,
  txt_endereco VARCHAR(120), txt_compl_endereco VARCHAR(60), txt_end_referencia VARCHAR(60), nom_destino VARCHAR(120),
  cod_cobranca INT, nom_cobranca VARCHAR(40), txt_perfil VARCHAR(60), txt_obs VARCHAR(200), txt_bagagem VARCHAR(60),
  ind_prioridade VARCHAR(1) DEFAULT 'N', ind_web VARCHAR(1) DEFAULT 'N', dt_corrida TIMESTAMP, nom_usuario VARCHAR(60),
  num_tel_retorno VARCHAR(15), num_latitude DOUBLE, num_longitude DOUBLE, num_latitude_destino DOUBLE,
  num_longitude_destino DOUBLE, nom_empresa VARCHAR(60), num_min_fatura SMALLINT DEFAULT 0, num_retorno INT DEFAULT 0,
  num_voucher VARCHAR(20), txt_autorizacao VARCHAR(20), ind_viagem VARCHAR(1) DEFAULT 'N', ind_veiculo INT DEFAULT 0,
  ind_programada BOOLEAN DEFAULT FALSE, dt_reserva TIMESTAMP, cod_area_despacho INT, cod_vtr INT,
  ind_despacho VARCHAR(1), dt_despacho TIMESTAMP, qtd_min_chegada INT, dt_chegada TIMESTAMP, dt_embarque TIMESTAMP,
  dt_finalizada TIMESTAMP, dt_retorno TIMESTAMP, dt_vtr_retorno TIMESTAMP, vl_os DOUBLE, num_km INT,
  dt_financeiro TIMESTAMP, cod_controle VARCHAR(20), ind_tipo INT DEFAULT 1, PRIMARY KEY (cod_cooperativa, cod_os, num_ano));
CREATE TABLE os_recusa (cod_os BIGINT, num_ano INT, cod_vtr INT, cod_motivo INT, dt_recusa TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE status_os (cod_status INT PRIMARY KEY, nom_status VARCHAR(30));
CREATE TABLE status_vtr (ind_status VARCHAR(1) PRIMARY KEY, nom_status VARCHAR(30));
CREATE TABLE chat (cod_chat INT AUTO_INCREMENT PRIMARY KEY, cod_cooperativa INT, cod_vtr INT, cod_os BIGINT, num_ano INT,
  txt_msg VARCHAR(400), ind_sentido VARCHAR(1), ind_tipo VARCHAR(1), cod_usuario VARCHAR(30),
  dt_chat TIMESTAMP DEFAULT CURRENT_TIMESTAMP, dt_leitura TIMESTAMP);
CREATE TABLE msg_padrao (cod_msg INT PRIMARY KEY, txt_descricao VARCHAR(100), num_ordem INT);
CREATE TABLE vtr_evento (cod_vtr INT, txt_evento VARCHAR(20), dt_evento TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

-- The queue of each area: vehicles in it by the time they entered.
CREATE VIEW vw_fila AS SELECT v.cod_vtr, v.cod_area,
  CAST(ROW_NUMBER() OVER (PARTITION BY v.cod_area ORDER BY v.dt_fila, v.cod_vtr) AS INT) num_ordem,
  CAST(COUNT(*) OVER (PARTITION BY v.cod_area) AS INT) qtd_area
  FROM vtr v WHERE v.cod_area IS NOT NULL;

-- The edges of each area outline, for the ray-casting test of a position.
CREATE VIEW vw_area_aresta AS SELECT cod_area, num_latitude y1, num_longitude x1,
  COALESCE(LEAD(num_latitude) OVER (PARTITION BY cod_area ORDER BY num_ordem),
           FIRST_VALUE(num_latitude) OVER (PARTITION BY cod_area ORDER BY num_ordem)) y2,
  COALESCE(LEAD(num_longitude) OVER (PARTITION BY cod_area ORDER BY num_ordem),
           FIRST_VALUE(num_longitude) OVER (PARTITION BY cod_area ORDER BY num_ordem)) x2
  FROM area_gps;

-- What the PDA of each vehicle shows.
CREATE VIEW vw_pda AS SELECT v.cod_vtr, a.cod_area, a.nom_area, a.cod_pa, a.nom_pa,
  f.num_ordem num_ordem_area, f.qtd_area, f.num_ordem num_ordem_pa, f.qtd_area qtd_pa,
  CAST((SELECT COUNT(*) FROM os o WHERE o.cod_area = v.cod_area AND o.cod_status = 1) AS INT) qtd_pend,
  CAST((SELECT COUNT(*) FROM os o WHERE o.cod_area = v.cod_area AND o.cod_status = 9) AS INT) qtd_prog,
  (SELECT COUNT(*) FROM os o WHERE o.cod_vtr = v.cod_vtr AND o.cod_status = 6
     AND YEAR(o.dt_corrida) = YEAR(CURRENT_DATE) AND MONTH(o.dt_corrida) = MONTH(CURRENT_DATE)) qtd_os,
  c.cod_cooperativa cod_coop_chat, CAST(c.cod_chat AS VARCHAR) cod_chat, c.txt_msg,
  FORMATDATETIME(c.dt_chat, 'dd/MM/yyyy') dt_chat, FORMATDATETIME(c.dt_chat, 'HH:mm') hr_chat,
  v.ind_status, v.txt_qrt, o.cod_cooperativa cod_coop_os, CAST(o.cod_os AS VARCHAR) cod_os, CAST(o.num_ano AS VARCHAR) num_ano,
  r.cod_cooperativa cod_coop_reserva, CAST(r.cod_os AS VARCHAR) cod_os_reserva, CAST(r.num_ano AS VARCHAR) num_ano_reserva,
  v.hs_qti, v.ind_inativo, v.ind_prestador, v.ind_parceiro, k.num_band, k.vl_band, k.vl_executivo, k.vl_utilitario,
  k.vl_embarque, k.vl_min_corrida, k.vl_min_parada, k.vl_minimo, k.vl_viagem, k.vl_embarque_via
  FROM vtr v JOIN cooperativa k ON k.cod_cooperativa = v.cod_cooperativa
  LEFT JOIN area a ON a.cod_area = v.cod_area
  LEFT JOIN vw_fila f ON f.cod_vtr = v.cod_vtr
  LEFT JOIN chat c ON c.cod_chat = (SELECT MAX(x.cod_chat) FROM chat x WHERE x.cod_vtr = v.cod_vtr AND x.ind_sentido = 'C' AND x.dt_leitura IS NULL)
  LEFT JOIN os o ON o.cod_vtr = v.cod_vtr AND o.cod_status BETWEEN 3 AND 5
  LEFT JOIN os r ON r.cod_vtr = v.cod_vtr AND r.cod_status = 10;

-- The order rows as the order procedures give them.
CREATE VIEW vw_os AS SELECT o.*, s.nom_status, FORMATDATETIME(o.dt_corrida, 'dd/MM/yyyy') dt_corrida_txt,
  FORMATDATETIME(o.dt_corrida, 'HH:mm') hr_corrida, FORMATDATETIME(o.dt_despacho, 'HH:mm') hr_despacho,
  FORMATDATETIME(o.dt_reserva, 'dd/MM/yyyy') dt_reserva_txt, FORMATDATETIME(o.dt_reserva, 'HH:mm') hr_reserva,
  a.nom_area, a.cod_pa cod_pa_reserva, a.nom_pa nom_pa_reserva, FORMATDATETIME(o.dt_financeiro, 'dd/MM/yyyy') dt_financeiro_txt
  FROM os o JOIN status_os s ON s.cod_status = o.cod_status LEFT JOIN area a ON a.cod_area = o.cod_area;
