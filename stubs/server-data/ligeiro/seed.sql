-- Seed data of the LIGEIRO server stand-in: one cooperative, three areas with outlines, vehicles,
-- orders pending, programmed, dispatched and finished (this month and the last), chats and standard messages.
INSERT INTO cooperativa VALUES (1, 'Cooperativa de Táxi', 1, NULL, 1, 2.75, 3.50, 4.10, 4.60, 0.60, 0.50, 8.00, 3.20, 5.00);
INSERT INTO status_os VALUES (1, 'Pendente'), (2, 'Despachada'), (3, 'Aceita'), (4, 'Chegada'), (5, 'Embarque'),
  (6, 'Finalizada'), (9, 'Programada'), (10, 'Reservada');
INSERT INTO status_vtr VALUES ('L', 'Livre'), ('O', 'Tripulado'), ('D', 'Ocupado'), ('Q', 'QRT');
INSERT INTO cadastro (nom_completo, num_cpf, txt_senha, nom_primeiro, num_ratr, id_imei, txt_marca_modelo, num_ano_modelo,
  cod_placa, num_tel_vtr, txt_email, ind_cartao, ind_debito, ind_utilitario) VALUES
  ('João da Silva Souza', '12345678901', '1234', 'João', 'R-101', '000000000000000', 'Fiat Siena', '2019', 'ABC1D23',
   '11987654321', 'joao@example.org', TRUE, TRUE, FALSE),
  ('Carlos Pereira Lima', '98765432100', NULL, 'Carlos', 'R-200', '000000000000000', 'VW Voyage', '2020', 'XYZ9K87',
   '11912345678', 'carlos@example.org', FALSE, TRUE, FALSE);
INSERT INTO area VALUES (1, 'Centro', 'FF0000', 11, 'PA Praça da Sé'), (2, 'Paulista', '0000FF', 21, 'PA MASP'),
  (3, 'Aeroporto', '00AA00', 31, 'PA Terminal 1');
INSERT INTO area_gps VALUES (1, 1, -23.545, -46.640), (1, 2, -23.545, -46.625), (1, 3, -23.560, -46.625), (1, 4, -23.560, -46.640),
  (2, 1, -23.560, -46.665), (2, 2, -23.560, -46.645), (2, 3, -23.570, -46.645), (2, 4, -23.570, -46.665),
  (3, 1, -23.620, -46.670), (3, 2, -23.620, -46.650), (3, 3, -23.635, -46.650), (3, 4, -23.635, -46.670);
INSERT INTO vtr (cod_vtr, cod_cooperativa, nom_primeiro, txt_senha, ind_status, num_latitude, num_longitude, cod_area, dt_fila,
  txt_qrt, hs_qti, txt_obs_ced, txt_promocao) VALUES
  (101, 1, 'João', '1234', 'L', NULL, NULL, NULL, NULL, NULL, '00:00', 'Bem-vindo.', 'Promoção de dezembro'),
  (102, 1, 'Maria', '5678', 'L', -23.550, -46.630, 1, DATEADD('MINUTE', -30, CURRENT_TIMESTAMP), NULL, '00:00', NULL, NULL),
  (103, 1, 'Pedro', '4321', 'L', -23.552, -46.632, 1, DATEADD('MINUTE', -20, CURRENT_TIMESTAMP), 'Almoço', '00:00', NULL, NULL),
  (104, 1, 'Ana', '8765', 'O', -23.565, -46.655, 2, DATEADD('MINUTE', -10, CURRENT_TIMESTAMP), NULL, '00:00', NULL, NULL);
UPDATE vtr SET ind_bloqueio = TRUE WHERE cod_vtr = 104;
INSERT INTO os (cod_cooperativa, cod_os, num_ano, cod_area, cod_status, txt_endereco, txt_compl_endereco, txt_end_referencia,
  nom_destino, cod_cobranca, nom_cobranca, txt_perfil, txt_obs, txt_bagagem, ind_prioridade, ind_web, dt_corrida, nom_usuario,
  num_tel_retorno, num_latitude, num_longitude, num_latitude_destino, num_longitude_destino, nom_empresa, num_retorno,
  num_voucher, txt_autorizacao, dt_reserva, cod_vtr, ind_despacho, dt_despacho, dt_finalizada, vl_os, num_km, dt_financeiro,
  cod_controle, ind_tipo) VALUES
  (1, 2001, YEAR(CURRENT_DATE), 1, 1, 'Rua Direita, 10', 'Loja 2', 'Em frente ao banco', 'Avenida Paulista, 1000', 1, 'Dinheiro',
   'Executivo', 'Cliente aguarda na calçada', '1 mala', 'S', 'N', CURRENT_TIMESTAMP, 'Roberto', '1133334444',
   -23.548, -46.635, -23.563, -46.654, NULL, 0, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 1),
  (1, 2002, YEAR(CURRENT_DATE), 1, 1, 'Rua XV de Novembro, 50', NULL, NULL, 'Aeroporto', 2, 'Voucher', 'Comum', NULL, NULL,
   'N', 'S', CURRENT_TIMESTAMP, 'Fernanda', '1144445555', -23.547, -46.633, -23.626, -46.656, 'Empresa Alfa', 1, NULL, 'A-77',
   NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 1),
  (1, 2003, YEAR(CURRENT_DATE), 2, 1, 'Alameda Santos, 200', NULL, NULL, 'Centro', 1, 'Dinheiro', 'Comum', NULL, NULL,
   'N', 'N', CURRENT_TIMESTAMP, 'Lucas', '1155556666', -23.566, -46.652, -23.550, -46.633, NULL, 0, NULL, NULL,
   NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 1),
  (1, 3001, YEAR(CURRENT_DATE), 1, 9, 'Rua Boa Vista, 5', NULL, NULL, 'Rodoviária', 1, 'Dinheiro', 'Comum', 'Reserva', NULL,
   'N', 'N', DATEADD('HOUR', 3, CURRENT_TIMESTAMP), 'Patrícia', '1166667777', -23.546, -46.634, -23.516, -46.625, NULL, 0,
   NULL, NULL, DATEADD('HOUR', 3, CURRENT_TIMESTAMP), NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 1),
  (1, 3002, YEAR(CURRENT_DATE), 3, 9, 'Terminal 1', NULL, NULL, 'Centro', 2, 'Voucher', 'Executivo', NULL, '2 malas',
   'N', 'S', DATEADD('HOUR', 5, CURRENT_TIMESTAMP), 'Marcos', '1177778888', -23.627, -46.660, -23.550, -46.633, 'Empresa Beta',
   0, NULL, 'B-12', DATEADD('HOUR', 5, CURRENT_TIMESTAMP), NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 1),
  (1, 4001, YEAR(CURRENT_DATE), 1, 2, 'Praça da Sé, 1', 'Portão 3', 'Catedral', 'Rua Augusta, 900', 1, 'Dinheiro', 'Comum',
   'Idosa', 'Cadeira de rodas', 'N', 'N', CURRENT_TIMESTAMP, 'Helena', '1188889999', -23.551, -46.634, -23.556, -46.660,
   NULL, 1, NULL, NULL, NULL, 102, 'A', CURRENT_TIMESTAMP, NULL, NULL, NULL, NULL, NULL, 1),
  (1, 5001, YEAR(CURRENT_DATE), 1, 6, 'Rua Direita, 40', NULL, NULL, 'Paulista', 1, 'Dinheiro', 'Comum', NULL, NULL,
   'N', 'N', DATEADD('MINUTE', -90, CURRENT_TIMESTAMP), 'Sérgio', NULL, -23.548, -46.636, -23.563, -46.654, NULL, 0, NULL,
   NULL, NULL, 101, 'A', DATEADD('MINUTE', -95, CURRENT_TIMESTAMP), DATEADD('MINUTE', -60, CURRENT_TIMESTAMP), 25.5, 6,
   NULL, NULL, 1),
  (1, 5002, YEAR(CURRENT_DATE), 2, 6, 'Alameda Jaú, 8', NULL, NULL, 'Aeroporto', 2, 'Voucher', 'Executivo', NULL, NULL,
   'N', 'S', DATEADD('MINUTE', -50, CURRENT_TIMESTAMP), 'Vera', NULL, -23.566, -46.656, -23.626, -46.656, 'Empresa Alfa', 0,
   'V-500', 'A-99', NULL, 101, 'W', DATEADD('MINUTE', -55, CURRENT_TIMESTAMP), DATEADD('MINUTE', -20, CURRENT_TIMESTAMP), 60.0,
   14, NULL, 'C-500', 2),
  (1, 5003, YEAR(DATEADD('MONTH', -1, CURRENT_DATE)), 1, 6, 'Rua do Carmo, 3', NULL, NULL, 'Moema', 2, 'Voucher', 'Comum', NULL,
   NULL, 'N', 'N', DATEADD('MONTH', -1, CURRENT_TIMESTAMP), 'Otávio', NULL, -23.549, -46.631, -23.600, -46.665, 'Empresa Beta',
   0, 'V-300', 'B-30', NULL, 101, 'A', DATEADD('MONTH', -1, CURRENT_TIMESTAMP), DATEADD('MONTH', -1, CURRENT_TIMESTAMP), 42.0,
   10, DATEADD('DAY', -3, CURRENT_TIMESTAMP), 'C-300', 2);
INSERT INTO os_recusa (cod_os, num_ano, cod_vtr, cod_motivo) VALUES (2003, YEAR(CURRENT_DATE), 101, 1);
INSERT INTO msg_padrao VALUES (1, 'QRV - Livre', 1), (2, 'A caminho do cliente', 2), (3, 'Cliente não encontrado', 3);
INSERT INTO chat (cod_cooperativa, cod_vtr, cod_os, num_ano, txt_msg, ind_sentido, ind_tipo, cod_usuario, dt_chat, dt_leitura) VALUES
  (1, 101, NULL, NULL, 'Bom dia, frota.', 'C', 'O', 'central', DATEADD('HOUR', -2, CURRENT_TIMESTAMP), CURRENT_TIMESTAMP),
  (1, 101, NULL, NULL, 'Mensalidade vence dia 10.', 'C', 'F', 'financeiro', DATEADD('HOUR', -2, CURRENT_TIMESTAMP), CURRENT_TIMESTAMP),
  (1, 101, NULL, NULL, 'Use o uniforme.', 'C', 'E', 'etica', DATEADD('HOUR', -2, CURRENT_TIMESTAMP), CURRENT_TIMESTAMP),
  (1, 101, NULL, NULL, 'Trânsito lento na Paulista.', 'C', 'I', 'central', DATEADD('HOUR', -1, CURRENT_TIMESTAMP), CURRENT_TIMESTAMP),
  (1, 101, 5001, YEAR(CURRENT_DATE), 'QRV - Livre', 'V', 'O', '101', DATEADD('MINUTE', -50, CURRENT_TIMESTAMP), NULL),
  (1, 101, NULL, NULL, 'Compareça à sede amanhã.', 'C', 'O', 'central', DATEADD('MINUTE', -5, CURRENT_TIMESTAMP), NULL);
